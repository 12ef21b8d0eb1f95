package clov;

/**
 * EventBus event: the home screen may show its interstitial (slot 707) now.
 */
public class HomeClickEvent {
}
