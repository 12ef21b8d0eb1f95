package clov;

/** An installed app with its label and size in bytes, and when it was last used. */
public class AppInfo implements BaseListItem {
    public String packageName;
    public String appName;
    public long size;
    public long lastUsedTime;

    /** Type 100 selects ItemViewHolder. */
    @Override
    public int getType() {
        return 100;
    }
}
