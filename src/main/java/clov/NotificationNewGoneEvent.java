package clov;

/** Posted when the notification cleaner was opened, so its "new" mark can go. */
public class NotificationNewGoneEvent {
}
