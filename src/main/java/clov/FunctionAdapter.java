/*
 * Shows integer codes as rows of a function grid. getDefItemType maps each code to a view type,
 * layoutForType maps that type to a layout for onCreateHolder, and convert sends each code to its
 * own bind routine. Most function codes share type 1 and so reuse each other's recycled rows.
 * Their bind methods therefore first strip any extra children, then set the label and icon, then
 * show or hide a red dot. The dot depends on a stored preference flag and on redDotFunc.
 * setNativeAd and setCardHelper add or remove the ad codes 301 and 119 just after code 116 in the
 * data list and refresh. The CPU temperature for code 101 is stored by setCpuTemperature and read
 * at the next bind.
 */
package clov;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlenix.ui.quickadapter.BaseQuickAdapter;
import com.zenlenix.ui.quickadapter.QuickViewHolder;
import com.renbetor.studio.cleaner.R;

import java.util.ArrayList;
import java.util.List;

import org.lorvaria.mediation.listener.NativeEventListener;
import org.lorvaria.mediation.openapi.INativeAd;
import org.lorvaria.mediation.openapi.NativeViewBinder;

public class FunctionAdapter extends BaseQuickAdapter<Integer, QuickViewHolder> {

    /**
     * A value of 0 or below hides the temperature badge. Changing it does not refresh the list, so
     * it shows only when row 101 is bound again.
     */
    private float cpuTemperature = 0f;
    /**
     * Holds the code of the most recently bound row.
     */
    private int currentType = -1;
    private List<TextView> titleViews = new ArrayList<>();

    /**
     * Paired with code 301 in the data list. bindAdCard dereferences it without a check, so it
     * must be set before a 301 row binds.
     */
    private INativeAd nativeAd;
    private NativeAd cardHelper;
    /**
     * Picks which tile may show its red dot. Each bind method compares this value with its own
     * number: 1 boost, 2 junk, 3 scan and battery, 4 app lock, 5 uninstall, 6 APK, 7 database
     * update, 8 reset, 9 games, 10 update, 11 activity.
     */
    private int redDotFunc;

    public FunctionAdapter(List<Integer> m, int redDotFun) {
        super(m);
        redDotFunc = redDotFun;
    }


    /**
     * Title codes 1 to 3 only get their text set. Codes not listed here, such as 103, keep the
     * layout exactly as it was inflated.
     */
    @Override
    protected void convert(QuickViewHolder helper, Integer m) {
        // currentType changes only for non-null codes.
        if (m != null) {
            currentType = m;
        }
        switch (m) {
            case 301:
                bindAdCard(helper);
                break;
            case 119:
                bindCardHelperView(helper);
                break;
            case 1:
                helper.setText(R.id.tv_title, R.string.string_phone_optimize);
                break;
            case 2:
                helper.setText(R.id.tv_title, R.string.string_phone_manager);
                break;
            case 3:
                helper.setText(R.id.tv_title, R.string.string_advice_use);
                break;
            case 104:
                //垃圾清理
                bindJunkFunc(helper);
                break;
            case 105:
                bindScanFunc(helper);
                break;
            case 109:
                //云查引擎升级
                bindAvUpdateFunc(helper);
                break;
            case 101:
                //CPU降温
                bindCpuCoolerFunc(helper);
                break;
            case 102:
                bindBoostFunc(helper);
                break;
            case 106:
                bindAppLockFunc(helper);
                break;
            case 107:
                bindUninstallFunc(helper);
                break;
            case 108:
                bindApkFunc(helper);
                break;
            case 110:
                bindResetFunc(helper);
                break;
            case 116:
                bindBatteryFunc(helper);
                break;
            case 118:
                bindWallpaperFunc(helper);
                break;
            case 112:
                bindGamesFunc(helper);
                break;
            case 113:
                bindUpdateFunc(helper);
                break;
            case 115:
                bindActivityFunc(helper);
                break;
            case 114:
                bindFictionFunc(helper);
                break;
        }
    }

    /**
     * Gives the row's root to cardHelper's view config, along with the title and icon ids, and
     * shows it. When no helper is set, the row is left empty.
     */
    private void bindCardHelperView(QuickViewHolder holder) {
        if (cardHelper == null) {
            return;
        }
        cardHelper.getViewConfig().setContainer((ViewGroup) holder.itemView)
                .setTitleId(R.id.item_value_TextView)
                .setIconId(R.id.item_icon_ImageView)
                .show();
    }

    /**
     * Only native ads get a view binder. The dislike button's visibility comes from
     * AdDislikeConfig when the layout contains that view. The event listener is attached in every
     * case.
     */
    private void bindAdCard(QuickViewHolder holder) {
        if (nativeAd.isNative()) {
            NativeViewBinder binder = new NativeViewBinder.Builder((ViewGroup) holder.itemView).titleId(com.renbetor.studio.cleaner.R.id.tv_native_ad_title).textId(com.renbetor.studio.cleaner.R.id.tv_native_ad_desc).iconImageId(R.id.logo).mediaViewId(R.id.iv_native_image).callToActionId(R.id.btn_native_creative)
                    .adChoiceViewGroupId(com.renbetor.studio.cleaner.R.id.ads_choice).closeAdViewId(R.id.img_native_dislike).build();
            nativeAd.prepare(binder);
            if (holder.itemView.findViewById(R.id.img_native_dislike) != null) {
                holder.itemView.findViewById(R.id.img_native_dislike).setVisibility(AdDislikeConfig.getDislikeVisibility());
            }
        }

        nativeAd.setNativeEventListener(new NativeEventListener() {
            @Override
            public void onAdImpressed() {
                // Impressions and clicks are logged under fixed event names, whichever ad is
                // bound.
                EventTracker.logShow("applock_unlock_ad", "AD", "");
            }

            @Override
            public void onAdClicked() {
                EventTracker.logClick("", "applock_unlock_ad", "AD", "");
            }

            @Override
            public void onAdDismissed() {
                // On dismissal, setNativeAd(null) takes code 301 out of the data list and
                // refreshes, so the ad row disappears.
                setNativeAd((INativeAd) null);
            }
        });
    }

    /**
     * 绑定加速功能view
     */
    private void bindBoostFunc(QuickViewHolder holder) {
        // Type 1 rows are recycled across function codes, so extra children added for another tile
        // are dropped here. An example is the CPU temperature badge. Only the label and the red
        // dot survive.
        removeViewsExcept(holder.itemView, R.id.tv_func, R.id.main_func_red);
        holder.setText(R.id.tv_func, R.string.junk_memory);
        ((TextView) holder.getView(R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_func_boost, 0, 0);
        // The dot shows only while the stored flag is still false (the default) and redDotFunc is
        // 1. In every other case an existing dot is hidden, and none is created.
        if (!PrefsHelper2.getBoolean(context, "sp_key_fun_memory_red_dot", false) && 1 == redDotFunc) {
            getOrCreateRedDot((ViewGroup) holder.itemView).setVisibility(View.VISIBLE);
        } else {
            View redDot = holder.getView(R.id.main_func_red);
            if (redDot != null) {
                redDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定垃圾清理功能view
     */
    private void bindJunkFunc(QuickViewHolder holder) {
        removeViewsExcept(holder.itemView, R.id.tv_func, R.id.main_func_red);
        holder.setText(R.id.tv_func, R.string.junk_files);
        ((TextView) holder.getView(R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_func_junk, 0, 0);
        // The junk tile's dot needs its own flag unset and redDotFunc equal to 2.
        if (!PrefsHelper2.getBoolean(context, "sp_key_fun_rublish_red_dot", false) && 2 == redDotFunc) {
            getOrCreateRedDot((ViewGroup) holder.itemView).setVisibility(View.VISIBLE);
        } else {
            View redDot = holder.getView(R.id.main_func_red);
            if (redDot != null) {
                redDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定病毒扫描功能view
     */
    private void bindScanFunc(QuickViewHolder holder) {
        removeViewsExcept(holder.itemView, R.id.tv_func, R.id.main_func_red);
        holder.setText(R.id.tv_func, R.string.string_av_full_scan);
        ((TextView) holder.getView(R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_func_scan, 0, 0);
        // The scan tile's dot needs redDotFunc equal to 3.
        if (!PrefsHelper2.getBoolean(context, "sp_key_fun_scan_red_dot", false) && 3 == redDotFunc) {
            getOrCreateRedDot((ViewGroup) holder.itemView).setVisibility(View.VISIBLE);
        } else {
            View redDot = holder.getView(R.id.main_func_red);
            if (redDot != null) {
                redDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定省电功能view
     */
    private void bindBatteryFunc(QuickViewHolder holder) {
        removeViewsExcept(holder.itemView, R.id.tv_func, R.id.main_func_red);
        holder.setText(R.id.tv_func, R.string.name_battery_save);

        ((TextView) holder.getView(R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fun_battery, 0, 0);
        // Battery also checks for redDotFunc 3. With redDotFunc 3, this dot and the scan dot both
        // show unless their own flags are set.
        if (!PrefsHelper2.getBoolean(context, "sp_key_fun_battery_red_dot", false) && 3 == redDotFunc) {
            getOrCreateRedDot((ViewGroup) holder.itemView).setVisibility(View.VISIBLE);
        } else {
            View redDot = holder.getView(R.id.main_func_red);
            if (redDot != null) {
                redDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定应用重置功能view
     */
    private void bindResetFunc(QuickViewHolder holder) {
        removeViewsExcept(holder.itemView, R.id.tv_func, R.id.main_func_red);
        holder.setText(R.id.tv_func, R.string.string_app_reset);
        ((TextView) holder.getView(R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_func_reset, 0, 0);

        // The reset tile's dot needs redDotFunc equal to 8 and its reset flag still unset.
        if (!PrefsHelper2.getBoolean(context, "sp_key_fun_reset_red_dot", false) && 8 == redDotFunc) {
            getOrCreateRedDot((ViewGroup) holder.itemView).setVisibility(View.VISIBLE);
        } else {
            View redDot = holder.getView(R.id.main_func_red);
            if (redDot != null) {
                redDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定壁纸功能view
     */
    private void bindWallpaperFunc(QuickViewHolder holder) {
        removeViewsExcept(holder.itemView, R.id.tv_func, R.id.main_func_red);
        holder.setText(R.id.tv_func, R.string.mobile_wallpaper);
        ((TextView) holder.getView(R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_func_wallpaper, 0, 0);
        // The wallpaper tile never shows a red dot. It only hides one that a recycled row may
        // still carry.
        View redDot = holder.getView(R.id.main_func_red);
        if (redDot != null) {
            redDot.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定apk 管理功能view
     */
    private void bindApkFunc(QuickViewHolder holder) {
        removeViewsExcept(holder.itemView, R.id.tv_func, R.id.main_func_red);
        holder.setText(R.id.tv_func, R.string.junk_apk);
        ((TextView) holder.getView(R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_func_unused, 0, 0);
        // This reads the same preference key as bindFictionFunc, so once that flag is set, neither
        // tile shows its dot. The APK dot also needs redDotFunc equal to 6.
        if (!PrefsHelper2.getBoolean(context, "sp_key_fun_fiction_red_dot", false) && 6 == redDotFunc) {
            getOrCreateRedDot((ViewGroup) holder.itemView).setVisibility(View.VISIBLE);
        } else {
            View redDot = holder.getView(R.id.main_func_red);
            if (redDot != null) {
                redDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定病毒库升级功能view
     */
    private void bindAvUpdateFunc(QuickViewHolder holder) {
        removeViewsExcept(holder.itemView, R.id.tv_func, R.id.main_func_red);
        holder.setText(R.id.tv_func, R.string.string_av_update_db);
        ((TextView) holder.getView(R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_func_av_update, 0, 0);
        // The database update tile's dot needs redDotFunc equal to 7.
        if (!PrefsHelper2.getBoolean(context, "sp_key_fun_virus_red_dot", false) && 7 == redDotFunc) {
            getOrCreateRedDot((ViewGroup) holder.itemView).setVisibility(View.VISIBLE);
        } else {
            View redDot = holder.getView(R.id.main_func_red);
            if (redDot != null) {
                redDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定卸载管理功能view
     */
    private void bindUninstallFunc(QuickViewHolder holder) {
        removeViewsExcept(holder.itemView, R.id.tv_func, R.id.main_func_red);
        holder.setText(R.id.tv_func, R.string.string_app_uninstall);
        ((TextView) holder.getView(R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_func_uninstall, 0, 0);
        // The uninstall tile's dot needs redDotFunc equal to 5.
        if (!PrefsHelper2.getBoolean(context, "sp_key_fun_uninstall_red_dot", false) && 5 == redDotFunc) {
            getOrCreateRedDot((ViewGroup) holder.itemView).setVisibility(View.VISIBLE);
        } else {
            View redDot = holder.getView(R.id.main_func_red);
            if (redDot != null) {
                redDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定应用锁功能view
     */
    private void bindAppLockFunc(QuickViewHolder holder) {
        removeViewsExcept(holder.itemView, R.id.tv_func, R.id.main_func_red);
        holder.setText(R.id.tv_func, R.string.applock_app_name);
        ((TextView) holder.getView(R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_func_av_applock, 0, 0);
        // The app lock tile's dot needs redDotFunc equal to 4.
        if (!PrefsHelper2.getBoolean(context, "sp_key_fun_app_red_dot", false) && 4 == redDotFunc) {
            getOrCreateRedDot((ViewGroup) holder.itemView).setVisibility(View.VISIBLE);
        } else {
            View redDot = holder.getView(R.id.main_func_red);
            if (redDot != null) {
                redDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 休闲游戏入口
     */

    private void bindGamesFunc(QuickViewHolder holder) {
        removeViewsExcept(holder.itemView, R.id.tv_func, R.id.main_func_red);
        holder.setText(R.id.tv_func, R.string.casual_games);
        ((TextView) holder.getView(R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tool_game, 0, 0);
        // The games tile's dot needs redDotFunc equal to 9.
        if (!PrefsHelper2.getBoolean(context, "sp_key_fun_game_red_dot", false) && 9 == redDotFunc) {
            getOrCreateRedDot((ViewGroup) holder.itemView).setVisibility(View.VISIBLE);
        } else {
            View redDot = holder.getView(R.id.main_func_red);
            if (redDot != null) {
                redDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 升级软件
     */

    private void bindUpdateFunc(QuickViewHolder holder) {
        removeViewsExcept(holder.itemView, R.id.tv_func, R.id.main_func_red);
        holder.setText(R.id.tv_func, R.string.string_update);
        ((TextView) holder.getView(R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_func_update, 0, 0);
        // The update tile's dot needs redDotFunc equal to 10.
        if (!PrefsHelper2.getBoolean(context, "sp_key_fun_update_red_dot", false) && 10 == redDotFunc) {
            getOrCreateRedDot((ViewGroup) holder.itemView).setVisibility(View.VISIBLE);
        } else {
            View redDot = holder.getView(R.id.main_func_red);
            if (redDot != null) {
                redDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定活动功能view
     */
    private void bindActivityFunc(QuickViewHolder holder) {
        removeViewsExcept(holder.itemView, R.id.tv_func, R.id.main_func_red);
        holder.setText(R.id.tv_func, R.string.fun_activity_title);
        ((TextView) holder.getView(R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fun_activity, 0, 0);
        // The activity tile's dot needs redDotFunc equal to 11.
        if (!PrefsHelper2.getBoolean(context, "sp_key_fun_activity_red_dot", false) && 11 == redDotFunc) {
            getOrCreateRedDot((ViewGroup) holder.itemView).setVisibility(View.VISIBLE);
        } else {
            View redDot = holder.getView(R.id.main_func_red);
            if (redDot != null) {
                redDot.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 小说入口
     */
    private void bindFictionFunc(QuickViewHolder holder) {
        removeViewsExcept(holder.itemView, R.id.tv_func, R.id.main_func_red);
        holder.setText(R.id.tv_func, R.string.fun_fiction_title);
        ((TextView) holder.getView(R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fun_fiction, 0, 0);
        // Unlike the other tiles, redDotFunc is not checked here. The dot shows whenever the flag
        // is false.
        if (!PrefsHelper2.getBoolean(context, "sp_key_fun_fiction_red_dot", false)) {
            getOrCreateRedDot((ViewGroup) holder.itemView).setVisibility(View.VISIBLE);
        } else {
            View redDot = holder.getView(R.id.main_func_red);
            if (redDot != null) {
                redDot.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 绑定CPU 降温功能view
     */
    private void bindCpuCoolerFunc(QuickViewHolder holder) {
        // removeViewsExcept is not called, so a temperature badge added earlier stays in this row
        // and is reused. The red dot is always hidden for this tile.
        holder.setText(R.id.tv_func, R.string.cpu_cooler);
        ((TextView) holder.getView(R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_func_cpu, 0, 0);
        View redDot = holder.getView(R.id.main_func_red);
        if (redDot != null) {
            redDot.setVisibility(View.GONE);
        }
        // The badge is looked up by id. It is created and attached once per row, the first time a
        // positive temperature is bound, with a fixed style and placement.
        TextView temperatureView = (TextView) holder.getView(R.id.drawer_item_cpu_temp);
        if (cpuTemperature > 0) {
            if (temperatureView == null) {
                temperatureView = new TextView(context);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
                layoutParams.setMargins(DisplayUtils.dpToPx(context, 15), DisplayUtils.dpToPx(context, 5), 0, 0);
                temperatureView.setPadding(DisplayUtils.dpToPx(context, 5), DisplayUtils.dpToPx(context, 1), DisplayUtils.dpToPx(context, 5), DisplayUtils.dpToPx(context, 1));
                temperatureView.setTextColor(Color.parseColor("#cc282837"));
                temperatureView.setTextSize(7);
                temperatureView.setId(R.id.drawer_item_cpu_temp);

                ViewGroup parent = (ViewGroup) holder.itemView;
                parent.addView(temperatureView, layoutParams);
            }
            temperatureView.setVisibility(View.VISIBLE);
            // A level of 1 selects the overheat background. Any other level selects the black
            // variant.
            int level = CpuTempUtils.getCpuTempLevel(context.getApplicationContext(), cpuTemperature);
            temperatureView.setBackgroundResource(level == 1 ? R.drawable.cpu_overheat_bg
                    : R.drawable.cpu_overheat_bg_black);
            // The temperature is formatted with its unit by TemperatureFormatter, using 1 as the
            // final argument.
            temperatureView.setText(TemperatureFormatter.formatIntegerWithUnit(context.getApplicationContext(), cpuTemperature, 1));
        } else {
            // For a non-positive temperature an existing badge is hidden rather than removed, so
            // it can be shown again later.
            if (temperatureView != null) {
                temperatureView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected QuickViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The layout depends only on the view type, which getDefItemType derives from the row's
        // code.
        return createHolder(parent, layoutForType(viewType));
    }

    @Override
    protected int getDefItemType(int position) {
        // The title codes 1 to 3 share type 0. The notification cleaner (103), which convert
        // leaves as inflated, gets its own type, so it never reuses a row another tile bound. Any
        // code not listed falls through to type 1, the standard function tile.
        int itemType = getData().get(position);
        switch (itemType) {
            case 1:
            case 2:
            case 3:
                return 0;
            case 103:
                return 2;
            case 301:
                return 3;
            case 119:
                return 4;
            case 4:
                return 5;
        }
        return 1;
    }

    /**
     * Type 2, used for code 103, has no case of its own and falls to the default text layout. Any
     * unknown type falls there as well.
     */
    private int layoutForType(int type) {
        switch (type) {
            case 0:
                return R.layout.item_func_title;
            case 1:
                return R.layout.item_func_layout;
            case 3:
                return R.layout.layout_func_ad;
            case 4:
                return R.layout.layout_func_ad_unstandar;
            case 5:
                return R.layout.item_func_wechat_voice;
            default:
                return R.layout.item_func_text;
        }
    }

    public void setCpuTemperature(float temperature) {
        this.cpuTemperature = temperature;
    }

    /**
     * Returns the dot already in the parent when one is found by id. Otherwise it creates a 6 dp
     * dot, centred horizontally with a 15 dp left and 5 dp top margin, adds it to the parent, and
     * returns it. FrameLayout parameters are used, matching a frame-based row.
     */
    public View getOrCreateRedDot(ViewGroup parent) {
        View redDot = parent.findViewById(R.id.main_func_red);
        if (redDot != null) {
            return redDot;
        }
        redDot = new View(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(context, 6), DisplayUtils.dpToPx(context, 6), Gravity.CENTER_HORIZONTAL);
        layoutParams.setMargins(DisplayUtils.dpToPx(context, 15), DisplayUtils.dpToPx(context, 5), 0, 0);
        redDot.setPadding(DisplayUtils.dpToPx(context, 5), DisplayUtils.dpToPx(context, 1), DisplayUtils.dpToPx(context, 5), DisplayUtils.dpToPx(context, 1));
        redDot.setId(R.id.main_func_red);
        redDot.setBackgroundResource(R.drawable.red_dot);
        parent.addView(redDot, layoutParams);
        return redDot;
    }

    /**
     * Removes every direct child whose id is not in res. A parent that is not a ViewGroup is left
     * untouched.
     */
    private void removeViewsExcept(View itemView, int... res) {
        if (itemView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) itemView).getChildCount(); i++) {
                View temp = ((ViewGroup) itemView).getChildAt(i);
                boolean isTargetView = false;
                for (int r : res) {
                    if (((ViewGroup) itemView).getChildAt(i).getId() == r) {
                        isTargetView = true;
                        break;
                    }
                }
                if (!isTargetView) {
                    ((ViewGroup) itemView).removeView(temp);
                    // After a removal the next child shifts into slot i, so i steps back to check
                    // it. Example: [A, tv_func, B] → A is removed, giving [tv_func, B] → tv_func
                    // at slot 0 is kept → B at slot 1 is removed.
                    i--;
                }
            }
        }
    }

    /**
     * Null removes code 301 if present. A non-null ad inserts 301 after code 116 only if it is not
     * already there, then refreshes even when the ad is merely replaced, so the new ad gets bound.
     */
    public void setNativeAd(INativeAd nativeAd) {
        this.nativeAd = nativeAd;
        Integer id = 301;
        if (nativeAd == null) {
            if (getData().contains(id)) {
                getData().remove(getData().indexOf(id));
                notifyDataSetChanged();
            }
        } else {
            // When the card helper row 119 is present, it sits directly after 116, so the ad goes
            // one slot further. Example: [.., 116, 119, X] → 301 lands between 119 and X. If 116
            // is absent, indexOf returns −1, so 301 goes to position 0, or to 1 when 119 exists.
            int index = getData().contains(119) ? 2 : 1;
            if (!getData().contains(id)) {
                getData().add(getData().indexOf(116) + index, id);
            }
            notifyDataSetChanged();

        }
    }

    /**
     * Mirrors setNativeAd for code 119, always inserting directly after 116. If 301 is already
     * there, 119 ends up between 116 and 301.
     */
    public void setCardHelper(NativeAd cardHelper) {
        this.cardHelper = cardHelper;
        int id = 119;
        if (cardHelper == null) {
            if (getData().contains(id)) {
                getData().remove(getData().indexOf(id));
                notifyDataSetChanged();
            }
        } else {
            if (!getData().contains(id)) {
                getData().add(getData().indexOf(116) + 1, id);
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Removes only the 119 row. The stored cardHelper is kept.
     */
    public void removeCardEntry() {
        int id = 119;
        if (getData().contains(id)) {
            getData().remove(getData().indexOf(id));
            notifyDataSetChanged();
        }
    }
    
}
