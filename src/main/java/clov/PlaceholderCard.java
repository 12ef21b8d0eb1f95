/*
 * A view holder that shows nothing of its own: it keeps the context, passes each item to
 * BaseViewHolder, and ignores clicks.
 */
package clov;

import android.content.Context;
import android.view.View;

public class PlaceholderCard extends BaseViewHolder implements View.OnClickListener {
    private Context context;

    public PlaceholderCard(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }


    @Override
    public void bind(BaseListItem item) {
        super.bind(item);
    }

    @Override
    public void onClick(View view) {

    }
}
