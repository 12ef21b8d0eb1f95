package clov;

/**
 * Row data for one exported voice file; getType returns 2, selecting VoiceExportViewHolder.
 */
public class VoiceExportItem implements BaseListItem {

    public String path;
    public String title;
    public String dateText;
    public long date;
    public int count;
    public boolean locked;

    @Override
    public int getType() {
        return 2;
    }
}
