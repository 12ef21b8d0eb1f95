package clean;

/**
 * An app offered for app lock: its name, its package (the icon source) and whether it is locked.
 */
public class IntroAppItem implements ItemData {
    private final String title;
    private final String packageName;
    private boolean checked;

    public IntroAppItem(String title, String packageName, boolean checked) {
        this.title = title;
        this.packageName = packageName;
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public String getIconSource() {
        return packageName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
