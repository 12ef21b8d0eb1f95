package clov;

/**
 * Row data for one contact's voice messages; getType returns 1, so the provider picks
 * VoiceChatViewHolder.
 */
public class VoiceChatItem implements BaseListItem {

    public String path;

    public String title;
    public long date;
    public int count;

    public boolean selected = false;

    public WechatVoiceItem item;

    public VoiceChatViewHolder.ChatItemActionListener listener;

    @Override
    public int getType() {
        return 1;
    }
}
