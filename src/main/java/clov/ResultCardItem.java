/*
 * Result list entry whose view type is always 1.
 */
package clov;

import com.miletix.filesgo.ui.result.ResultItem;

public class ResultCardItem extends ResultItem {

    @Override
    public int getType() {
        return 1;
    }
}
