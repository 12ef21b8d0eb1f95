/*
 * Base for the home-screen cards. It owns an item list and a CardAdapter built over that same
 * list, and it offers helpers that turn a FileRecordManager scan result into a sorted file list or
 * a size subtitle. Subclasses clear or refill items in bind and pass their own model's scan result
 * to the helpers.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.scanengine.clean.files.ui.listitem.FileListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseCardHolder extends BaseViewHolder implements View.OnClickListener {
    /**
     * Passed by reference to the adapter below, so the adapter works on exactly this list.
     */
    public List<BaseListItem> items = new ArrayList();
    public CardAdapter adapter = null;
    public Context context;

    private boolean flag = false;

    public BaseCardHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // Runs inside the constructor, before any subclass fields are assigned.
        adapter = new CardAdapter(context, items, new ViewHolderFactory2());
    }

    @Override
    public void bind(BaseListItem item) {
        super.bind(item);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Returns null for a null result. Otherwise it sorts the result's own files list through
     * FileListUtils and returns that same list object, which may itself be null.
     */
    public List<FileListItem> extractItems(FileRecordManager.ScanResult result) {
        if (result == null) {
            return null;
        }
        List<FileListItem> subItems = result.files;
        if (subItems != null) {
            FileListUtils.sort(subItems);
        }
        return subItems;
    }

    public void setSizeText(TextView textView, FileRecordManager.ScanResult result, int resId) {
        if (result == null) {
            return;
        }

        // A total of zero or less leaves the old text; for example, a 0-byte result keeps whatever
        // the view showed.
        if (result.totalSize > 0L) {
            // The resource must be a format string with one placeholder for the formatted size.
            // Locale.US fixes the digit and separator rules.
            String now = String.format(Locale.US, ResourceHelper.getString(resId),
                    FileSizeFormatter.formatSize(result.totalSize));
            textView.setText(now);
        }
    }

    public interface OnCardClickListener {
        void onCardClick(BaseListItem model);
    }
}
