package clov;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetor.studio.cleaner.R;

/**
 * Shown on back press from home: offers one feature before the app is left. The type names the
 * feature: 1 antivirus, 2 junk clean, 5 WeChat clean, 6 CPU cooler, 7 full scan, 8 memory boost.
 */
public class RetainPopup extends Dialog {

    public interface RetainListener {
        void onConfirm();

        void onExit();
    }

    private int type;
    private RetainListener listener;

    public RetainPopup(Activity activity) {
        super(activity);
        setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_retain_popup);
        findViewById(R.id.btn_retain_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        findViewById(R.id.tv_retain_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onExit();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        int icon;
        int title;
        int button;
        switch (type) {
            case 1:
                icon = R.drawable.home_guide_av;
                title = R.string.retain_title_antivirus;
                button = R.string.retain_button_antivirus;
                break;
            case 2:
                icon = R.drawable.home_guide_rubbish_clean;
                title = R.string.retain_title_junk;
                button = R.string.retain_button_junk;
                break;
            case 5:
                icon = R.drawable.home_list_wechat;
                title = R.string.retain_title_wechat;
                button = R.string.retain_button_wechat;
                break;
            case 6:
                icon = R.drawable.ic_func_cpu;
                title = R.string.retain_title_cpu;
                button = R.string.retain_button_cpu;
                break;
            case 7:
                icon = R.drawable.ic_func_scan;
                title = R.string.retain_title_full_scan;
                button = R.string.retain_button_full_scan;
                break;
            default:
                icon = R.drawable.ic_func_boost;
                title = R.string.retain_title_boost;
                button = R.string.retain_button_boost;
                break;
        }
        ((ImageView) findViewById(R.id.iv_retain_icon)).setImageResource(icon);
        ((TextView) findViewById(R.id.tv_retain_title)).setText(title);
        ((TextView) findViewById(R.id.tv_retain_desc)).setText(R.string.retain_desc);
        ((Button) findViewById(R.id.btn_retain_confirm)).setText(button);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setListener(RetainListener listener) {
        this.listener = listener;
    }
}
