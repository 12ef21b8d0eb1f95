/*
 * Expandable group of voice items with a three-state selection kept in checkState. getChildItems
 * rebuilds flattenedItems from items, inserting each flagged item's children right after it.
 * updateCheckState and selectAndSumSize both work on that flattened list. getChildItems must
 * therefore run after any change to items or flags, or their counts will not match what is shown.
 */
package clov;

import android.content.Context;

import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.scanengine.clean.files.ui.listitem.ListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class VoiceGroupItem extends ExpandableGroup implements ListItem {

    public List<WechatVoiceItem> items;

    public String title;
    /**
     * Changed only through setExpanded or refreshChildren; the group holders read it to pick the
     * arrow.
     */
    public boolean expanded = false;

    public long size;
    public Set<WechatVoiceItem> selectedItems;
    public List<FileListItem> subItems;
    public String folderPath;
    public String dateLabel;
    public long totalSize;
    public int childCount;

    /**
     * One reused list, cleared and refilled on every getChildItems call, so a caller holding the
     * returned list sees it change.
     */
    public List<WechatVoiceItem> flattenedItems = new ArrayList<>();

    // 101 未选中, 102 全部选中, 103 部分选中
    public int checkState = 101;

    private int groupType;

    public VoiceGroupItem(int groupType) {
        this.groupType = groupType;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List<WechatVoiceItem> getChildItems() {
        flattenedItems.clear();
        for (WechatVoiceItem voiceItem : items) {

            flattenedItems.add(voiceItem);

            // A flagged item with children expands in place: items A (flagged, 2 children) and B
            // give A, A1, A2, B.
            if (voiceItem.flagged && voiceItem.children != null) {
                flattenedItems.addAll(voiceItem.children);
            }
        }
        return flattenedItems;
    }

    @Override
    public ListItem getParent() {
        return null;
    }

    @Override
    public int getType() {
        return groupType;
    }

    /**
     * 更新选中的状态
     */
    @Override
    public void updateCheckState() {

        // 默认没有要清理的
        if (flattenedItems == null || flattenedItems.isEmpty()) {
            this.checkState = 101;
        }

        // 总共有多少个
        int total = flattenedItems == null ? 0 : flattenedItems.size();

        int selectCount = 0;

        if (flattenedItems != null) {
            for (WechatVoiceItem voiceItem : flattenedItems) {
                // Only fully checked entries count, so partly checked entries do not add to the
                // total; 2 of 4 entries at 102 makes the group 103.
                if (voiceItem.checkState == 102) {
                    selectCount++;
                }
            }
        }

        if (selectCount == 0) {
            // 一开始是没有选中的

            this.checkState = 101;

        } else if (selectCount < total) {

            // 部分选中
            this.checkState = 103;

        } else {

            // 全部选中
            this.checkState = 102;

        }
    }

    /**
     * Applies one state to every flattened item and returns the summed selectAndSumSize results. -1
     * toggles: 101 becomes 102, and 102 or 103 becomes 101. An empty list returns 0 and leaves
     * checkState unchanged.
     */
    public long selectAndSumSize(int operationState) {

        long totalSize = 0;

        if (flattenedItems == null || flattenedItems.isEmpty()) {
            return totalSize;
        }

        int newCheckState = operationState;

        // -1 表示根据当前状态切换
        if (operationState == -1) {
            if (checkState == 101) {
                newCheckState = 102;
            } else {
                newCheckState = 101;
            }
        }

        for (WechatVoiceItem voiceItem : flattenedItems) {
            // 应用选中状态
            totalSize += voiceItem.selectAndSumSize(newCheckState);
        }

        // 根据下面的所有 tag 更新当前 Group Tag 的状态
        updateCheckState();

        return totalSize;
    }

    /**
     * 恢复初始默认的变换
     */
    public void refreshChildren(Context context) {
        if (items == null) return;

        this.expanded = false;
        for (WechatVoiceItem voiceItem : items) {
            voiceItem.reset(context);
        }
        // The state is recomputed from flattenedItems as last built, which this method does not
        // rebuild.
        updateCheckState();
    }
}
