/*
 * A list entry for a clickable title row: type selects the title text and listener receives the
 * click.
 */
package clov;

public class ClickableSettingItem implements BaseListItem {

    public int type;
    public SettingTitleViewHolder.OnItemClickListener listener;

    public ClickableSettingItem(int type, SettingTitleViewHolder.OnItemClickListener listener) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public int getType() {
        // Always returns view type 0, so the factory builds a SettingTitleViewHolder whatever type
        // holds.
        return 0;
    }
}
