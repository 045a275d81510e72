package normenex.bicycle.events;

/**
 * Posted when a ride's lock has been closed.
 */
public class BicycleLockedEvent {
}
