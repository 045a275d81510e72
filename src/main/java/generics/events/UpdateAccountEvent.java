package generics.events;

/**
 * The account changed on the server (payment, refund): the profile is fetched again.
 */
public class UpdateAccountEvent {
}
