package clov;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of BaseListItem. The item's getType is the view type, and the
 * creator builds the holder for it.
 */
public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ViewHolderCreator creator;
    private List<BaseListItem> items;

    public CardAdapter(Context context, List<? extends BaseListItem> items, ViewHolderCreator creator) {
        this.context = context;
        this.creator = creator;
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return creator.createViewHolder(context, parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<BaseListItem> getItems() {
        return items;
    }

    public void setItems(List<? extends BaseListItem> list) {
        items = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void addItem(BaseListItem item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void removeItem(BaseListItem item) {
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }
}
