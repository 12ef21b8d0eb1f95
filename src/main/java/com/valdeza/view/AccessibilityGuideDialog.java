package com.valdeza.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import clov.DisplayUtils;

/**
 * Asks the user to switch on the accessibility service that stops apps. With the negative button
 * hidden it becomes the forced variant, left only through the close icon.
 */
public class AccessibilityGuideDialog extends Dialog {
    public interface Listener {
        void onPositiveClick();

        void onNegativeClick();

        void onCloseClick();
    }

    private final ImageView closeView;
    private final ImageView headerView;
    private final TextView titleView;
    private final TextView descriptionView;
    private final LinearLayout tipsLayout;
    private final ImageView tipsIconView;
    private final TextView subDescriptionView;
    private final Button negativeButton;
    private final Button positiveButton;
    private Listener listener;

    public AccessibilityGuideDialog(Context context) {
        super(context);
        int padding = DisplayUtils.dpToPx(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        closeView = new ImageView(context);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.END;
        root.addView(closeView, closeParams);
        headerView = new ImageView(context);
        root.addView(headerView);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        root.addView(titleView);
        descriptionView = new TextView(context);
        root.addView(descriptionView);
        tipsLayout = new LinearLayout(context);
        tipsLayout.setGravity(Gravity.CENTER_VERTICAL);
        tipsIconView = new ImageView(context);
        tipsLayout.addView(tipsIconView);
        subDescriptionView = new TextView(context);
        tipsLayout.addView(subDescriptionView);
        root.addView(tipsLayout);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = new Button(context);
        positiveButton = new Button(context);
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void setSubDescription(String subDescription) {
        subDescriptionView.setText(subDescription);
    }

    public void setNegativeText(String text) {
        negativeButton.setText(text);
    }

    public void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    public void setHeaderIcon(int resId) {
        headerView.setImageResource(resId);
    }

    public void setCloseIcon(int resId) {
        closeView.setImageResource(resId);
    }

    public void setTipsIcon(int resId) {
        tipsIconView.setImageResource(resId);
    }

    public void setNegativeVisible(boolean visible) {
        negativeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCloseVisible(boolean visible) {
        closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTipsVisible(boolean visible) {
        tipsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
