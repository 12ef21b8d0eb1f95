package clov;

/** An app in a card's mini list: package, label, whether it is checked, and its APK path for the icon. */
public class ApkItem implements BaseListItem {
    public String packageName;
    public String label;
    public boolean selected;
    public String apkPath;

    /** Type 200 selects ApkIconViewHolder. */
    @Override
    public int getType() {
        return 200;
    }
}
