package com.valdeza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import clov.BatteryStatus;

import com.renbetor.studio.cleaner.R;

/**
 * Top of the battery saver: the battery level, a line for the state of the list and a tip the
 * user can tap away.
 */
public class BatteryHeaderView extends LinearLayout {
    public interface Callback {
        void onTipsClick();
    }

    private final TextView levelView;
    private final TextView stateView;
    private final TextView tipsView;
    private Callback callback;

    public BatteryHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        levelView = new TextView(context);
        levelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        stateView = new TextView(context);
        tipsView = new TextView(context);
        tipsView.setText(R.string.battery_header_tips);
        tipsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onTipsClick();
                }
            }
        });
        addView(levelView);
        addView(stateView);
        addView(tipsView);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void hideTips() {
        tipsView.setVisibility(GONE);
    }

    /**
     * 0: apps to stop; 2: only kept apps run; 3: nothing runs; 4: low battery with apps to stop;
     * 5: low battery and nothing to stop.
     */
    public void setState(int state) {
        int level = BatteryStatus.get(getContext()).level;
        levelView.setText(level >= 0 ? level + "%" : "");
        int text;
        switch (state) {
            case 2:
                text = R.string.battery_header_state_kept;
                break;
            case 3:
                text = R.string.battery_header_state_empty;
                break;
            case 4:
                text = R.string.battery_header_state_low_apps;
                break;
            case 5:
                text = R.string.battery_header_state_low_empty;
                break;
            default:
                text = R.string.battery_header_state_apps;
                break;
        }
        stateView.setText(text);
    }
}
