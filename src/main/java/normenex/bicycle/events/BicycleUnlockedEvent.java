package normenex.bicycle.events;

/**
 * Posted when a bicycle has been unlocked.
 */
public class BicycleUnlockedEvent {
}
