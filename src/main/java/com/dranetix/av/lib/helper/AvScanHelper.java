/*
 * Queues apps (by package name) and files (by path) for scanning and hands them to AvDbManager one
 * at a time, with this object as the ScanCallback. handleIntent and addItem append to pendingItems
 * and call processQueue, which starts the head item only when the engine is free. Each result or
 * error clears currentItem and calls processQueue again, so the queue drains item by item. Unsafe
 * results open AntivirusRtpActivity, and safe ones start AntivirusRtpService when the safe-toast
 * setting is on. An empty queue posts message 2 so the ScanListener hears of it on the handler's
 * thread.
 */
package com.dranetix.av.lib.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.renbetor.studio.cleaner.R;
import clov.ConfigPrefs;
import clov.AvDbManager;
import clov.ScanCallback;
import clov.FileUtils;
import clov.StringUtil;
import clov.PackageUtils2;
import clov.ToastUtils;

import com.dranetix.av.lib.bean.AvInfo;
import com.dranetix.av.lib.service.AntivirusRtpService;
import com.dranetix.av.ui.activity.AntivirusRtpActivity;
import com.dranetix.av.ui.view.ScanToastView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AvScanHelper implements ScanCallback {
    private Context context;
    private Toast toast;
    private ScanToastView toastView;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this helper, so
     * that thread must have a Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 显示安全 Toast 提示
                    if(toast == null) {
                        toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    if(toastView == null) {
                        toastView = new ScanToastView(context);
                    }
                    try {
                        Bundle bundle = msg.getData();
                        // 0 treats extra_toast_text as a package name and shows the app label; 1
                        // treats it as a path and shows the file name.
                        int type = bundle.getInt("extra_scan_text");
                        String extraText = null;
                        if(bundle != null) {
                            extraText = bundle.getString("extra_toast_text");
                        }
                        switch (type) {
                            case 0: // 应用
                                CharSequence appName = PackageUtils2.getAppLabel(context, extraText);
                                extraText = String.format(Locale.US,
                                        context.getString(R.string.string_av_rtp_x_is_safe),
                                        appName);
                                toastView.setTitle(extraText);
                                break;
                            case 1: // 文件
                                String name = FileUtils.getFileName(extraText);
                                extraText = String.format(Locale.US,
                                        context.getString(R.string.string_av_rtp_x_is_safe),
                                        name);
                                toastView.setTitle(extraText);
                                break;

                            default:
                                break;
                        }
                    }catch (Exception e) {

                    }
                    // If building the title threw, the view still shows, keeping whatever title it
                    // had before.
                    toast.setView(toastView);
                    ToastUtils.show(toast);
                    break;

                case 2: // 队列为空
                    if(listener != null) {
                        listener.onQueueEmpty();
                    }
                    break;
            }
        }
    };

    /**
     * The item currently being scanned, or null when idle; onScanResult passes it to
     * AntivirusRtpService.
     */
    private ScanItem currentItem;
    /**
     * Holds only items not yet started; processQueue also uses it as its lock.
     */
    private final List<ScanItem> pendingItems = new ArrayList<>();
    private boolean showSafeToast = true;
    public ScanListener listener;

    public interface ScanListener {
        void onQueueEmpty();
    }

    public AvScanHelper(Context context, ScanListener scanListener) {
        this.context = context;
        this.listener = scanListener;
        // Read once, so a later change to the setting applies only to helpers created afterwards.
        showSafeToast = ConfigPrefs.getInt(context, "av_rtp_show_safe_toast") == 1 ;
    }

    /**
     * 解析扫描事项
     */
    public void handleIntent(Intent intent) {
        if(intent == null) {
            return;
        }

        Bundle extras = intent.getExtras();
        if(extras == null) {
            return;
        }

        // 优先扫描应用，未添加应用时再扫描文件

        // 扫描应用
        String pkg = extras.getString("extra_pkg");
        if(addItem(pkg, 0)) {
            return;
        }

        // 扫描文件
        String path = extras.getString("extra_path");
        if(addItem(path, 1)) {}
    }

    /**
     * 添加扫描事项
     *
     * @return 是否加入了队列
     */
    public boolean addItem(String target, int scanType) {
        // Empty or null targets are rejected, and false is returned.
        if(TextUtils.isEmpty(target)) {
            return false;
        }

        // Duplicates are checked against pending items only: re-adding a package that is currently
        // being scanned is accepted and scanned again.
        if(!isQueued(target)) {
            ScanItem item = new ScanItem();
            item.scanType = scanType;
            item.target = target;
            pendingItems.add(item);
            // Called on every add. If the engine is busy, the item waits until the running scan's
            // callback calls processQueue.
            processQueue();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 该应用或文件是否已经加入队列
     */
    private boolean isQueued(String target) {
        if(StringUtil.isEmpty(target)) {
            return false;
        }

        if(pendingItems != null && pendingItems.size() > 0) {
            for(ScanItem item : pendingItems) {
                // Case is ignored, so "/sdcard/A.apk" and "/sdcard/a.apk" count as the same
                // target.
                if(target.equalsIgnoreCase(item.target)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 处理队列
     */
    private void processQueue() {
        synchronized (pendingItems) {
            if(!pendingItems.isEmpty()) {
                // Only the head is considered. App scans wait on isScanning and file scans on
                // isBusy, so a blocked head holds back the whole queue.
                ScanItem targetItem = pendingItems.get(0);
                if(targetItem != null) {
                    switch(targetItem.scanType) {
                        case 0:
                            if(!AvDbManager.isScanning()) {
                                currentItem = targetItem;
                                pendingItems.remove(targetItem);
                                AvDbManager.scanApp(targetItem.target, this);
                            }
                            break;

                        case 1:
                            if (!AvDbManager.isBusy()) {
                                currentItem = targetItem;
                                pendingItems.remove(targetItem);
                                AvDbManager.scanFile(targetItem.target, this);
                            }
                            break;
                    }
                }

            } else {
                // Posted each time processQueue finds the queue empty, including after the last
                // result and on every later callback.
                if(handler != null) {
                    // 队列已空，通知监听者
                    handler.sendEmptyMessage(2);
                }
            }
        }
    }

    /**
     * A null info takes the safe branch, the same as a safe result.
     */
    @Override
    public void onScanResult(AvInfo info) {
        // 处理扫描结果，比如提示
        if(info != null && !info.isSafe()) {
            // 此结果是异常结果
            AntivirusRtpActivity.launch(context, info);
        } else {
            if(showSafeToast && currentItem != null) {
                AntivirusRtpService.start(context, currentItem);
            }
        }

        // Cleared before processQueue so the next started item can take the slot.
        currentItem = null;
        // 处理下一个待扫描任务
        processQueue();
    }

    @Override
    public void onScanError(Throwable throwable) {
        // An error is not reported onward; the item is dropped and the queue moves on.
        currentItem = null;
        // 处理下一个待扫描任务
        processQueue();
    }

    @Override
    public void onScanMessage(String code, String msg) {}

    /**
     * 扫描事项
     */
    public static class ScanItem implements Parcelable {
        /**
         * 扫描类型
         */
        public int scanType = 0;

        /**
         * 扫描目标，应用包名或文件路径
         */
        public String target;

        public ScanItem() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them, scanType then target; both must
         * change together.
         */
        protected ScanItem(Parcel in) {
            scanType = in.readInt();
            target = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(scanType);
            dest.writeString(target);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild ScanItem objects and arrays from a
         * Parcel.
         */
        public static final Creator<ScanItem> CREATOR = new Creator<ScanItem>() {
            @Override
            public ScanItem createFromParcel(Parcel in) {
                return new ScanItem(in);
            }

            @Override
            public ScanItem[] newArray(int size) {
                return new ScanItem[size];
            }
        };
    }
}
