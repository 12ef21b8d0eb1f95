/*
 * Presents a transparent-backed bottom sheet with two share buttons and a root view, expanded
 * fully when the fragment starts. onCreateDialog inflates the layout, wires the clicks to onClick
 * and keeps the sheet's BottomSheetBehavior in a field that onStart and onClick both use. A share
 * tap first checks that the target app's package is installed, then reads the share link from a
 * properties file and passes it to WeChatShareHelper with a scene number. Any tap other than on
 * the root view then hides the sheet, and show adds the fragment only when it is not already
 * added.
 */
package clov;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.renbetor.studio.cleaner.R;

public class ShareDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    public static ShareDialog newInstance() {
        return new ShareDialog();
    }

    /**
     * Set in onCreateDialog, which the dialog fragment lifecycle runs before onStart, so onStart
     * can use it without a null check.
     */
    private BottomSheetBehavior behavior;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        View view = View.inflate(getContext(), R.layout.dialog_share, null);
        bindClickListeners(view);

        dialog.setContentView(view);
        // setContentView wraps the inflated view in the sheet container, so this parent exists
        // only after that call; making it transparent lets the layout's own background show, and
        // BottomSheetBehavior.from needs this container.
        View parent = (View) view.getParent();
        parent.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        behavior = BottomSheetBehavior.from(parent);
        return dialog;
    }

    private void bindClickListeners(View view) {
        view.findViewById(R.id.cl_rot_view).setOnClickListener(this);
        view.findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        view.findViewById(R.id.tv_share_wechat_circle).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // The root view has its own listener so taps on it land here and return before the hide at
        // the end, keeping the sheet open.
        if (v.getId() == R.id.cl_rot_view) {
            return;
        }
        if (!PackageUtils2.isInstalled(getContext(), "com.tencent.mm")) {
            // When the package is missing only a short toast is shown, with no logging, and the
            // sheet still hides below.
            Toast.makeText(getContext(), "您未安装微信应用", Toast.LENGTH_SHORT).show();
        } else {
            // With the empty default, a missing property skips the share call while the tap is
            // still logged.
            String link = AdFrequencyConfig.getProperty(AppContextHolder2.getContext(), "w_c_i_d.prop", "share_link", "");
            switch (v.getId()) {
                case R.id.tv_share_wechat:
                    EventTracker.logAction("my_page", "share_weixin_partner", null);
                    if(!TextUtils.isEmpty(link)) {
                        // scene 0: chat session
                        WeChatShareHelper.shareWebpage(getString(R.string.share_title), getString(R.string.share_tips), link, 0);
                    }
                    break;

                case R.id.tv_share_wechat_circle:
                    EventTracker.logAction("my_page", "share_weixin_groug", null);
                    if(!TextUtils.isEmpty(link)) {
                        // scene 1: moments timeline
                        WeChatShareHelper.shareWebpage(getString(R.string.share_title), getString(R.string.share_tips), link, 1);
                    }
                    break;
                default:
                    break;
            }
        }
        // Runs after a toast or a share alike, closing the sheet.
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // The isAdded check stops a second show from adding the fragment again; any exception
            // from the transaction is printed and swallowed, so the sheet simply does not appear.
            if (!isAdded())
                super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
