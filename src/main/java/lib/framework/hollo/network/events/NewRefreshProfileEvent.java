package lib.framework.hollo.network.events;

/**
 * Posted when a heart asks for a profile refresh (refresh_profile == 1).
 */
public class NewRefreshProfileEvent {
}
