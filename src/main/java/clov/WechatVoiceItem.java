/*
 * A node in a voice-entry tree used by an expandable list, holding file details, a duration and a
 * selection state. A node with children derives its check state from them. selectAndSumSize pushes
 * a state down the tree and returns how much the selected byte total changed, which a caller can
 * add to a running total.
 */
package clov;

import android.content.Context;

import com.scanengine.clean.files.ui.listitem.FileListItem;

import java.util.List;

public class WechatVoiceItem extends ExpandableChild implements com.scanengine.clean.files.ui.listitem.ListItemNode {

    public FileListItem item;
    public VoiceGroupItem group;
    public String fileName;
    /**
     * 音频文件路径
     */
    public String filePath;
    public String displayName;
    public long size;
    public String title;
    public List<WechatVoiceItem> children;
    public boolean flagged;
    /**
     * 音频文件时长
     */
    public int duration;
    /**
     * 音频发生时间
     */
    public long time;
    private boolean selected = false;

    public boolean playing = false;
    public long selectedSize = 0;
    /**
     * 101 means unchecked, 102 checked and 103 partly checked, matching how the holders draw the
     * checkbox.
     */
    public int checkState = 101;
    public String tag = "";
    private int level;
    public WechatVoiceItem parentItem;

    public WechatVoiceItem(int level) {
        this.level = level;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int getLevel() {
        return level;
    }

    /** The row's view type is its depth: 1 for a voice or date row, 2 for a voice under a date. */
    @Override
    public int getType() {
        return level;
    }

    public int getCheckState() {
        return checkState;
    }

    @Override
    public void updateCheckState() {
        // With no children, checkState stays as it is. Otherwise the method counts children at
        // 102: none gives 101, all gives 102, and 2 of 3 gives 103. A partly checked child counts
        // as not checked.
        if (children != null && children.size() != 0) {
            int total = children.size();
            int childTotal = 0;
            for (WechatVoiceItem child : children) {
                if (child.getCheckState() == 102) {
                    childTotal++;
                }
            }
            if (childTotal == 0) {
                checkState = 101;
            } else if (childTotal < total) {
                checkState = 103;
            } else {
                checkState = 102;
            }
        }
    }

    @Override
    public com.scanengine.clean.files.ui.listitem.ListItem getParent() {
        // Level-2 nodes return parentItem. Every other level returns group.
        if (level == 2) {
            return parentItem;
        }
        return group;
    }

    public long selectAndSumSize(int state) {
        // -1 means toggle. An unchecked node selects everything under it, while a checked or
        // partly checked node clears everything.
        if (state == -1) {
            if (checkState == 101) {
                state = 102;
            } else {
                state = 101;
            }
        }
        // A parent sums its children's deltas and then recomputes its own state. For example, with
        // leaves of size 100 and 200 and only the 200 checked, passing 102 returns 100 and passing
        // 101 returns -200.
        if (children != null && children.size() != 0) {
            long results = 0;
            for (WechatVoiceItem child : children) {
                results += child.selectAndSumSize(state);
            }
            updateCheckState();
            return results;
        } else {
            boolean isChange = false;
            if (checkState != state) {
                isChange = true;
            }
            if (state == 102) {
                selectedSize = size;
                checkState = 102;
                return isChange ? selectedSize : 0;
            } else {
                selectedSize = 0;
                checkState = 101;
                return isChange ? -size : 0;
            }
        }
    }

    /**
     * Clears only this node's selection. Its children keep their states.
     */
    public void reset(Context context) {
        selectedSize = 0;
        checkState = 101;
    }

}
