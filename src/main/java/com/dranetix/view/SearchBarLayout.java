package com.dranetix.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.scanengine.clean.files.ui.listitem.FileListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A search bar that takes the place of a title bar: a close button and a text field that
 * filters the items given to setApps by their display names as the user types.
 */
public class SearchBarLayout extends LinearLayout {

    public interface SearchCallback {
        /** The items whose names contain the typed text. */
        void onSearchResult(List results);

        /** The text was cleared. */
        void onSearchCleared();

        /** The user closed the search bar. */
        void onSearchClosed();
    }

    private final EditText editText;
    private volatile List<FileListItem> apps = new ArrayList<>();
    private View[] titleViews = new View[0];
    private SearchAnimatorListener animatorListener;
    private SearchCallback searchCallback;
    private boolean showing;

    public SearchBarLayout(Context context) {
        this(context, null);
    }

    public SearchBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setVisibility(GONE);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        ImageView closeView = new ImageView(context);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeView.setScaleType(ImageView.ScaleType.CENTER);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchCallback != null) {
                    searchCallback.onSearchClosed();
                }
            }
        });
        addView(closeView, new LayoutParams(size, size));
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** The items to search in; may be called off the main thread. */
    public void setApps(List<FileListItem> items) {
        apps = new ArrayList<>(items);
    }

    /** Views of the title bar, hidden while the search bar shows. */
    public void bindTitleViews(View... views) {
        titleViews = views;
    }

    public void setAnimatorListener(SearchAnimatorListener listener) {
        animatorListener = listener;
    }

    public void setEditSearchHint(String hint) {
        editText.setHint(hint);
    }

    public void setSearchCallback(SearchCallback callback) {
        searchCallback = callback;
    }

    public boolean isSearchShowing() {
        return showing;
    }

    public void showSearch(boolean show) {
        showing = show;
        for (View view : titleViews) {
            if (view != null) {
                view.setVisibility(show ? INVISIBLE : VISIBLE);
            }
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            setVisibility(VISIBLE);
            setAlpha(0f);
            editText.requestFocus();
            imm.showSoftInput(editText, 0);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            editText.setText("");
        }
        animate().alpha(show ? 1f : 0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!showing) {
                    setVisibility(GONE);
                }
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd();
                }
            }
        });
    }

    private void search(String text) {
        if (searchCallback == null || !showing) {
            return;
        }
        String query = text.trim().toLowerCase(Locale.getDefault());
        if (TextUtils.isEmpty(query)) {
            searchCallback.onSearchCleared();
            return;
        }
        List<FileListItem> results = new ArrayList<>();
        for (FileListItem item : apps) {
            String name = item.getDisplayName(getContext());
            if (name != null && name.toLowerCase(Locale.getDefault()).contains(query)) {
                results.add(item);
            }
        }
        searchCallback.onSearchResult(results);
    }
}
