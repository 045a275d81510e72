package lib.framework.hollo.network.events;

/**
 * Posted on every heart with its notification count.
 */
public class NotificationEvent {

    private int notification;

    public NotificationEvent(int notification) {
        this.notification = notification;
    }

    public int getNotification() {
        return notification;
    }
}
