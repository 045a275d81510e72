package lib.framework.hollo.network;

/**
 * Posted when the server answers code -10001.
 */
public class TokenInvalidEvent {
}
