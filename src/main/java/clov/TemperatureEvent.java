package clov;

/**
 * EventBus event: something changed the CPU temperature shown in the app; type 1 is a finished
 * memory boost.
 */
public class TemperatureEvent {

    public final int type;

    public TemperatureEvent(int type) {
        this.type = type;
    }
}
