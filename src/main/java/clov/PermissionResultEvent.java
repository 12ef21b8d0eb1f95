package clov;

/** Posted when a permission or feature state changed; code names which one (-1 CPU heat, 11 antivirus). */
public class PermissionResultEvent {
    public final int code;

    public PermissionResultEvent(int code) {
        this.code = code;
    }
}
