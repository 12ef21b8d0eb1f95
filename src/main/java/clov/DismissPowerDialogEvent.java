package clov;

/**
 * EventBus event: the charging popup on the desktop should close.
 */
public class DismissPowerDialogEvent {
}
