package clov;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of a CardAdapter list. CardAdapter hands each row its item through bind; subclasses
 * override it to fill their views.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(BaseListItem item) {
    }
}
