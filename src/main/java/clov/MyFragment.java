/*
 * Builds the personal page: the cleaned total and days of use, plus entries for settings, update
 * checks, paid-rights details, sharing and customer service. The view is built in one pass that
 * binds clicks and fills in the stats. The stats are filled again whenever the page later becomes
 * visible to the user. onFragmentVisible shows the paid-details entry only while VipManager
 * reports a right, and hides an overlay ad. The activity stored in onAttach serves the launches
 * and stat reads, so those paths expect the fragment to be attached.
 */
package clov;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.miletix.filesgo.ui.setting.CustomerServiceActivity;
import com.miletix.filesgo.ui.setting.SettingActivity;
import com.renbetor.studio.cleaner.R;
import com.renbetor.studio.cleaner.pay.ui.AdDetailActivity;
import com.rubbish.scanner.base.CleanRecord;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    private TextView sizeText, dayText;
    private RelativeLayout updateLayout, shareLayout, settingLayout, payDetailLayout;
    /**
     * Set once the views exist, so setUserVisibleHint does not refresh text views that are still
     * null.
     */
    private boolean viewCreated = false;
    private Activity activity;
    private ShareDialog shareDialog;

    public static final MyFragment newInstance() {
        MyFragment fragment = new MyFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is cast to Activity, so this fragment can only attach to an activity
        // context.
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                  @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout parameters declared on the root of the XML are not
        // applied.
        View contentView = inflater.inflate(R.layout.fragment_my, null);
        initViews(contentView);
        bindClicks();
        refreshInfo();
        viewCreated = true;
        return contentView;
    }

    private void initViews(View contentView) {
        sizeText = contentView.findViewById(R.id.tv_size);
        dayText = contentView.findViewById(R.id.tv_day);
        updateLayout = contentView.findViewById(R.id.rl_update);
        settingLayout = contentView.findViewById(R.id.rl_set);
        shareLayout = contentView.findViewById(R.id.rl_share);
        payDetailLayout = contentView.findViewById(R.id.rl_pay_detail);
        shareLayout.setOnClickListener(this);
        payDetailLayout.setOnClickListener(this);
        // The share entry appears only when the config file yields a non-empty id, a non-empty
        // link and an enable flag of exactly 1. With no context, its visibility stays as inflated.
        if(getContext() != null) {
            String wechatId = AdFrequencyConfig.getString(getContext().getApplicationContext(), "w_c_i_d.prop", "we_chat_id", "");
            int mypageShareable = AdFrequencyConfig.getInt(getContext().getApplicationContext(), "w_c_i_d.prop", "my_page_share_enable", 0);
            String shareLink = AdFrequencyConfig.getString(getContext().getApplicationContext(), "w_c_i_d.prop", "share_link", "");
            if(!TextUtils.isEmpty(wechatId) && mypageShareable == 1&& !TextUtils.isEmpty(shareLink)) {
                shareLayout.setVisibility(View.VISIBLE);
            }else {
                shareLayout.setVisibility(View.GONE);
            }
        }
        View customerServiceLL = contentView.findViewById(R.id.rl_customer_service);
        customerServiceLL.setOnClickListener(this);
    }

    private void bindClicks() {
        updateLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && viewCreated) {
            refreshInfo();
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        if (VipManager.getInstance().hasRight()) {
            payDetailLayout.setVisibility(View.VISIBLE);
        } else {
            payDetailLayout.setVisibility(View.GONE);
        }
        AdOverlayManager.getInstance().hideAd();
    }

    private void refreshInfo() {
        // The two parts from getCleanedSizeParts are joined with no separator, and the days count
        // is passed into the label as a string.
        String size[] = CleanRecord.getCleanedSizeParts(activity.getApplicationContext());
        sizeText.setText(size[0] + size[1]);
        dayText.setText(getString(R.string.my_page_day_label, "" + CleanRecord.getUsedDays(activity.getApplicationContext())));
    }

    @Override
    public void onClick(View v) {
        // Each entry logs an event before opening its screen, except the paid-details entry, which
        // only starts its activity.
        switch (v.getId()) {
            case R.id.rl_set :
                EventTracker.logEvent("AdvancedFeatures", "Settings", null);
                Intent intent = new Intent(activity, SettingActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.rl_update :
                EventTracker.logEvent("AdvancedFeatures", "Update", null);
                UpdateChecker.checkUpdate(getContext());
                break;
            case R.id.rl_pay_detail :
                Intent intent1 = new Intent(getActivity(), AdDetailActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_share :
                // The dialog is created once and reused on later taps, shown with this class's
                // simple name as its tag.
                if(shareDialog == null) {
                    shareDialog = ShareDialog.newInstance();
                }
                shareDialog.show(getChildFragmentManager(), this.getClass().getSimpleName());
                EventTracker.logEvent("my_page", "share_weixin", null);
                break;
            case R.id.rl_customer_service:
                EventTracker.logEvent("my_page", "customer_service", null);
                CustomerServiceActivity.launch(getContext(), false);
                break;
            default:
                break;
        }

    }
}
