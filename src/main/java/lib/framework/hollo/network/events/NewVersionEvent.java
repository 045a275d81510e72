package lib.framework.hollo.network.events;

/**
 * Posted when a heart reports a new version (version == 1).
 */
public class NewVersionEvent {
}
