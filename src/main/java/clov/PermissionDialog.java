/*
 * Shows a bottom-anchored, full-width consent dialog with two checkbox images for the privacy
 * policy and user agreement, two text links that open those documents, and a confirm button. The
 * constructor builds the whole view, choosing the checkboxes' starting state from the app channel
 * and, when a window exists, blocking back-key and outside-touch dismissal. Tapping the button,
 * once both boxes are checked, requests storage, phone-state and fine-location permissions
 * together through PermissionManager. Its callbacks share the resultCount field with onClick, and
 * after three grant or deny results the dialog dismisses itself and notifies the optional
 * FinishListener.
 */
package clov;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miletix.filesgo.ui.setting.SettingActivity;
import com.k.permission.PermissionCallback;
import com.k.permission.PermissionItem;
import com.k.permission.PermissionManager;
import com.k.permission.PermissionConfig;
import com.renbetor.studio.cleaner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog asking the user to accept the privacy policy and user agreement before requesting permissions.
 */
public class PermissionDialog extends Dialog implements DialogInterface.OnShowListener, View.OnClickListener {
    /**
     * Fixed to false in the constructor; it gates the Log.d calls inside the permission callbacks.
     */
    private final boolean DEBUG;
    private Context mContext;
    private ImageView privacyImg;
    private ImageView userprivacyImg;
    private FinishListener finishListener;

    /**
     * Called right after dismiss() once the result count reaches the number of requested
     * permissions.
     */
    public interface FinishListener {
        void onFinish();
    }

    public PermissionDialog(Context context) {
        super(context, R.style.main_permission_dialog);
        DEBUG = false;
        initView(context);
    }

    /**
     * Must run before any view lookup, because findViewById only finds views after setContentView
     * has inflated the layout; mContext is kept for the string lookup and the web-page links.
     */
    private void initView(Context context) {
        setContentView(R.layout.layout_permission_dialog);
        mContext = context;
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.tv_useragree).setOnClickListener(this);
        TextView tipTv = findViewById(R.id.tip);
        privacyImg = findViewById(R.id.iv_privacy);
        userprivacyImg = findViewById(R.id.iv_useragree);
        privacyImg.setOnClickListener(this);
        userprivacyImg.setOnClickListener(this);
        String channel = AppContextHolder2.getChannel();
        // The two listed channel values start with both boxes unchecked, so the user must tick
        // them first; any other channel, including a null one since equals is called on the
        // constant, starts with both ticked and the button works on the first tap.
        if("226016".equals(channel)||"226014".equals(channel)){
            privacyImg.setSelected(false);
            userprivacyImg.setSelected(false);
        }else{
            privacyImg.setSelected(true);
            userprivacyImg.setSelected(true);
        }

        String tip = mContext.getString(R.string.gray_white);
        // The string resource is parsed as HTML, so markup inside it renders as styled text.
        tipTv.setText(Html.fromHtml(tip));
        findViewById(R.id.btn).setOnClickListener(this);
        Window window = getWindow();
        // Without a window everything below is skipped, so outside-touch cancelling, the bottom
        // gravity, the full width and the back-key block are never set up.
        if (window == null) {
            return;
        }
        setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Uses the full display width in pixels so the bottom-anchored dialog spans the screen
        // edge to edge.
        wl.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(wl);
        // Swallow the back key so the dialog can't be dismissed with it
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key is consumed; every other key returns false and is handled
                // normally.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Optional; the permission callbacks check for null before calling it.
     */
    public void setOnFinishListener(FinishListener listener) {
        finishListener = listener;
    }

    /**
     * Counts permission results for the current request; onClick resets it before each request and
     * the anonymous callback compares it with permissions.size().
     */
    private int resultCount = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The two text links open the policy pages through SettingActivity.openWebPage and
            // leave the checkbox state unchanged.
            case R.id.tv_privacy:
                SettingActivity.openWebPage(mContext, "http://www.apppolicy.example/policy/privacy.html");
                break;
            case R.id.tv_useragree:
                SettingActivity.openWebPage(mContext, "http://www.apppolicy.example/policy/user_privacy.html");
                break;
            case R.id.btn:
                // The privacy box is checked first, so with both unchecked only the privacy toast
                // appears and no request is made.
                if (!privacyImg.isSelected()) {
                    new ToastHelper(AppContextHolder2.getContext(), Toast.LENGTH_SHORT).show(R.string.please_privacy);
                    return;
                }

                if (!userprivacyImg.isSelected()) {
                    new ToastHelper(AppContextHolder2.getContext(), Toast.LENGTH_SHORT).show(R.string.please_agreement);
                    return;
                }

                // All three items go into one request, and the list's size, three, is the
                // threshold the callbacks use to decide when to finish.
                List<PermissionItem> permissions = new ArrayList<>();
                PermissionItem storagePermission = new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, ResourceHelper.getString(R.string.string_storage),
                        0);
                storagePermission.guide = false;
                permissions.add(storagePermission);
                PermissionItem phonePermission = new PermissionItem(Manifest.permission.READ_PHONE_STATE, ResourceHelper.getString(R.string.string_phone),
                        0);
                phonePermission.guide = false;
                permissions.add(phonePermission);
                PermissionItem locationPermission = new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, ResourceHelper.getString(R.string.string_location),
                        0);
                locationPermission.guide = false;
                permissions.add(locationPermission);

                PermissionConfig permissionRequest = new PermissionConfig.Builder()
                        .setTitle("")
                        .setMessage("")
                        .setEnabled(true)
                        .setPermissions(permissions)
                        .build();


                // Each tap counts its own three results.
                resultCount = 0;
                // The callback captures this tap's permissions list, so the threshold it checks
                // stays three for this request.
                PermissionManager.request(mContext, permissionRequest, new PermissionCallback() {
                    // Does nothing; closing is driven only by the per-permission counts in
                    // onDenied and onGranted.
                    @Override
                    public void onComplete() {

                    }


                    @Override
                    public void onDenied(String permission, boolean deny) {
                        resultCount++;
                        if (DEBUG) {
                            Log.d("PermissionDialog", "onDeny: ");
                        }
                        // Same category, action and label as in onGranted; the fourth argument is
                        // 0 here and 1 there.
                        EventTracker.logEvent("Splash Page Guide", "Popup Window", "Splash", 0, 0);
                        // Example: storage granted, phone denied, location granted gives counts 1,
                        // 2, 3, and only at 3 does the dialog dismiss and call the listener.
                        if (resultCount >= permissions.size()) {
                            dismiss();
                            if (finishListener != null) {
                                finishListener.onFinish();
                            }
                        }
                    }

                    @Override
                    public void onGranted(String permission) {
                        resultCount++;
                        if (DEBUG) {
                            Log.d("PermissionDialog", "onGranted: ");
                        }
                        EventTracker.logEvent("Splash Page Guide", "Popup Window", "Splash", 1, 0);
                        if (resultCount >= permissions.size()) {
                            dismiss();
                            if (finishListener != null) {
                                finishListener.onFinish();
                            }
                        }
                    }

                    // Leaves resultCount unchanged, so only onDenied and onGranted move the dialog
                    // toward closing.
                    @Override
                    public void onGoSetting(PermissionItem permission) {
                        if (DEBUG) {
                            Log.d("PermissionDialog", ":onSetting ");
                        }
                    }
                });
                break;
            // Tapping either checkbox image flips its selected state, which the confirm button
            // checks before requesting.
            case R.id.iv_privacy:
                if (privacyImg.isSelected()) {
                    privacyImg.setSelected(false);
                } else {
                    privacyImg.setSelected(true);
                }
                break;
            case R.id.iv_useragree:
                if (userprivacyImg.isSelected()) {
                    userprivacyImg.setSelected(false);
                } else {
                    userprivacyImg.setSelected(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }
}
