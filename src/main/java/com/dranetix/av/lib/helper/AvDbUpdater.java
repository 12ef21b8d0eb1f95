/*
 * Runs the on-screen virus database update flow for an Activity. requestDbUpdate posts message 101
 * to a main-looper Handler, which shows a waiting dialog and asks AvDbManager for the server
 * version. The listener posts back 105 to dismiss a dialog, 102 to show the result dialog, or 109
 * to record an up-to-date check, so all dialog work runs on the main thread. Confirming an update
 * posts 103, which starts the download; its callbacks post 107 for progress, 106 on completion and
 * 108 on failure, and these drive the progress, success and error dialogs. The checkCancelled and
 * downloadCancelled flags, set when the user cancels or dismisses a dialog, make late callbacks
 * drop their results.
 */
package com.dranetix.av.lib.helper;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renbetor.studio.cleaner.R;
import clov.AvDbManager;
import clov.DbUpdateListener;
import clov.DownloadListener;
import clov.DialogUtils;
import clov.FileSizeFormatter;
import clov.EventTracker;
import clov.PrefsHelper2;
import clov.MessageDialog;
import clov.WaitingDialog;
import clov.DbProgressDialog;

import com.dranetix.av.lib.bean.UpdateInfo;
import com.dranetix.av.ui.activity.AntiVirusFastScanActivity;

import java.util.Locale;

public class AvDbUpdater {
    /**
     * Hosts every dialog and is the context for launching the fast scan.
     */
    private Activity activity;
    public AvDbUpdater(Activity activity) {
        this.activity = activity;
    }

    /**
     * Created lazily on first use and kept in these fields; the version dialogs are replaced on
     * each result.
     */
    private WaitingDialog waitDialog;
    private DbProgressDialog progressDialog;
    private MessageDialog alreadyUpdatedDialog;
    private MessageDialog updateAvailableDialog;
    private MessageDialog updateSuccessDialog;
    private MessageDialog updateFailedDialog;
    private MessageDialog updateErrorDialog;

    /**
     * Set when the waiting dialog is cancelled or dismissed, and cleared by showWaitDialog at the
     * start of each check.
     */
    private boolean checkCancelled;
    /**
     * Set when the progress dialog is cancelled or dismissed; it stops the progress dialog from
     * reappearing and suppresses the success dialog.
     */
    private boolean downloadCancelled;
    /**
     * Sent to EventTracker with the Cancel and Update events of the update-available dialog;
     * callers change it through setPageName.
     */
    private String pageName = "SettingsPage";

    /**
     * Preference key that recordUpdateTime writes with a millisecond timestamp.
     */
    private final String lastUpdateTimeKey = "key_last_update_av_db_time";

    /**
     * Bound to the main looper, so every dialog change below runs on the UI thread, whichever
     * thread AvDbManager calls back on.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 101:
                    checkForUpdate();
                    break;

                case 102:
                    UpdateInfo info = (UpdateInfo) msg.obj;
                    DialogUtils.show(buildResultDialog(info));
                    break;

                case 103:
                    // 下载病毒库
                    downloadDb();
                    break;

                case 104:
                    // 启动快速扫描
                    AntiVirusFastScanActivity.launch(activity, "Update", "");
                    break;

                case 105:
                    // 关闭对话框
                    DialogUtils.dismiss((Dialog) msg.obj);
                    break;

                case 106:
                    // 开始下载，显示进度
                    if(progressDialog == null) {
                        progressDialog = new DbProgressDialog(activity, activity.getString(R.string.av_dialog_updating_db));
                        progressDialog.setMax(100);
                        progressDialog.setListener(new DbProgressDialog.Listener() {
                            @Override
                            public void onCancel() {
                                // 取消
                                downloadCancelled = true;
                                DialogUtils.dismiss(progressDialog);
                            }

                            @Override
                            public void onProgress(long process) {
                                // Each progress report shows the dialog again unless the user
                                // cancelled, so a dismissed dialog stays closed for the rest of
                                // that download.
                                if(!downloadCancelled) {
                                    DialogUtils.show(progressDialog);
                                }
                                if(progressDialog != null) {
                                    progressDialog.setProgress((int) process);
                                }
                            }

                            @Override
                            public void onDismiss() {
                                downloadCancelled = true;
                            }

                            @Override
                            public void onComplete() {
                                // A download the user cancelled ends quietly, without the success
                                // dialog.
                                if(downloadCancelled) {
                                    return;
                                }
                                // Rebuilt at each completion so the version text is read from
                                // AvDbManager afresh.
                                updateSuccessDialog = null;
                                if (updateSuccessDialog == null) {
                                    updateSuccessDialog = new MessageDialog(activity,
                                            activity.getString(R.string.db_update_result_success),
                                            String.format(
                                                    Locale.US,
                                                    activity.getString(R.string.db_update_current_ver_text),
                                                    AvDbManager.getDbVersion()
                                            ),
                                            null,
                                            activity.getString(R.string.string_cancel),
                                            activity.getString(R.string.card_btn_scan_device));

                                    updateSuccessDialog.setListener(new MessageDialog.Listener() {
                                        @Override
                                        public void onNegative() {
                                            DialogUtils.dismiss(updateSuccessDialog);
                                        }

                                        @Override
                                        public void onPositive() {
                                            DialogUtils.dismiss(updateSuccessDialog);

                                            // 启动扫描
                                            AntiVirusFastScanActivity.launch(activity, "Update", "");
                                        }

                                        @Override
                                        public void onDismiss() {

                                        }
                                    });
                                }

                                // The progress dialog is closed before the success dialog opens,
                                // so the two never stack.
                                DialogUtils.dismiss(progressDialog);
                                DialogUtils.show(updateSuccessDialog);
                            }
                        });
                    }

                    DialogUtils.show(progressDialog);
                    break;

                case 107:
                    // 进度更新
                    int process = (int) msg.obj;
                    if(progressDialog != null) {
                        progressDialog.setProgress(process, true);
                    }
                    break;

                case 108:
                    // 下载出现异常
                    showUpdateFailedDialog();
                    break;

                case 109:
                    recordUpdateTime();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 检查更新
     */
    public void requestDbUpdate() {
        // Posting instead of calling checkForUpdate directly lets this be called from any thread.
        messageHandler.obtainMessage(101).sendToTarget();
    }

    /**
     * The automatic update: the same check, download and install as requestDbUpdate, without its
     * dialogs. Only a newer database on the server is fetched.
     */
    public static void updateQuietly() {
        AvDbManager.checkDbVersion(new DbUpdateListener() {
            @Override
            public void onSuccess(UpdateInfo info) {
                // A status of 1 is the same update-available case that buildResultDialog handles;
                // any other status, or a null info, downloads nothing.
                if (info != null && info.status == 1) {
                    // All callbacks are empty, so progress, result and errors of the silent
                    // download are not reported anywhere.
                    AvDbManager.startDownload(new DownloadListener() {
                        @Override
                        public void onResult(int result) {
                        }

                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                }
            }

            @Override
            public void onError(int error) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 检查是否有更新
     */
    private void checkForUpdate() {
        // 是否有新的病毒库版本
        DbUpdateListener listener = new DbUpdateListener() {
            @Override
            public void onSuccess(UpdateInfo info) {
                if(info == null) {
                    return;
                }

                // The user closed the waiting dialog before the answer arrived, so the result is
                // dropped.
                if(checkCancelled) {
                    return;
                }

                // Both messages go to the same handler and are handled in order, so the waiting
                // dialog closes before the result dialog appears.
                messageHandler.obtainMessage(105, waitDialog).sendToTarget();
                messageHandler.obtainMessage(102, info).sendToTarget();
            }

            @Override
            public void onError(int error) {
                if(checkCancelled) {
                    return;
                }
                switch(error) {
                    // Error codes -1 and -2 are handled like a database that is already current:
                    // the waiting dialog is dismissed and 109 stores the time and shows the
                    // up-to-date notice. Any other code posts nothing.
                    case -1:
                    case -2:
                        messageHandler.obtainMessage(105, waitDialog).sendToTarget();
                        messageHandler.sendEmptyMessage(109);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onFinish() {

            }
        };

        // showWaitDialog clears checkCancelled before the request starts, so a cancel from an
        // earlier check cannot hide this run's result.
        showWaitDialog();
        AvDbManager.checkDbVersion(listener);
    }

    /**
     * 开始下载病毒库
     */
    private void downloadDb() {
        // Cleared at the start so a cancel during an earlier download does not hide this one's
        // dialogs.
        downloadCancelled = false;
        AvDbManager.startDownload(new DownloadListener() {
            @Override
            public void onResult(int result) {
                // -1 shows the error dialog through message 108; 0 and every other code open
                // AvDbManager's result page.
                switch (result) {
                    case -1:
                        messageHandler.sendEmptyMessage(108); // 升级失败
                        break;

                    case 0:
                        AvDbManager.openResultPage(activity);
                        break;

                    default:
                        AvDbManager.openResultPage(activity);
                        break;
                }
            }

            @Override
            public void onProgress(int progress) {
                // The int is boxed into msg.obj, and case 107 unboxes it.
                messageHandler.obtainMessage(107, progress).sendToTarget();
            }

            @Override
            public void onComplete() {
                // Completion resets the flag and posts 106, which shows the progress dialog; that
                // dialog's own onComplete callback then shows the success dialog.
                downloadCancelled = false;
                messageHandler.sendEmptyMessage(106);
            }
        });
    }

    /**
     * 显示更新失败
     */
    private void showUpdateFailedDialog() {
        // Built once and reused. Try again calls downloadDb directly, so the server version is not
        // checked again.
        if(updateErrorDialog == null) {
            updateErrorDialog = new MessageDialog(activity,
                    activity.getString(R.string.db_update_result_error),
                    null,
                    null,
                    activity.getString(R.string.string_cancel),
                    activity.getString(R.string.string_try_again));
            updateErrorDialog.setListener(new MessageDialog.Listener() {
                @Override
                public void onNegative() {
                    DialogUtils.dismiss(updateErrorDialog);
                }

                @Override
                public void onPositive() {
                    DialogUtils.dismiss(updateErrorDialog);

                    // 重新下载
                    downloadDb();
                }

                @Override
                public void onDismiss() {

                }
            });
        }
        // Closes any open progress dialog so the error dialog is not shown on top of it.
        DialogUtils.dismiss(progressDialog);
        DialogUtils.show(updateErrorDialog);
    }

    private MessageDialog infoDialog;
    /**
     * 记录更新信息
     */
    private void recordUpdateTime() {
        // The timestamp is stored before the notice is shown, so it is recorded even if the dialog
        // never appears.
        PrefsHelper2.putLong(activity.getApplicationContext(), lastUpdateTimeKey, System.currentTimeMillis());


        String title = activity.getString(R.string.db_update_result_success);
        String msg = activity.getString(R.string.db_update_dialog_title_already_updated);
        // Built once with only a positive button, since the negative label is null; the OK button
        // just dismisses it.
        if (infoDialog == null) {
            infoDialog = new MessageDialog(activity, title, msg, null,
                    null, activity.getString(R.string.string_ok));
            infoDialog.setStyle(14);
            infoDialog.setListener(new MessageDialog.Listener() {
                @Override
                public void onPositive() {
                    DialogUtils.dismiss(infoDialog);
                }

                @Override
                public void onNegative() {
                }

                @Override
                public void onDismiss() {
                }
            });
        }
        DialogUtils.show(infoDialog);
    }

    private void showWaitDialog() {
        // Reset on every check, including when the dialog is reused.
        checkCancelled = false;
        if(waitDialog == null) {
            waitDialog = new WaitingDialog(activity);
            waitDialog.setListener(new WaitingDialog.Listener() {
                @Override
                public void onCancel() {
                    checkCancelled = true;
                }

                // Dismissal by any path counts as a cancel for results that have not arrived yet.
                @Override
                public void onDismiss() {
                    checkCancelled = true;
                    DialogUtils.dismiss(waitDialog);
                }
            });
        }
        DialogUtils.show(waitDialog);
    }

    /**
     * 构造检查更新结果弹框
     */
    private MessageDialog buildResultDialog(UpdateInfo info) {
        // Returns null for a null info and for any status other than -1, 0 or 1.
        if(info == null) {
            return null;
        }

        // The failed dialog is built once and cached; the version dialogs are rebuilt so versions
        // and size shown come from the current UpdateInfo.
        switch (info.status) {
            // Try again posts 101 before 105, so the new check's waiting dialog opens before the
            // failed dialog is dismissed.
            case -1:
                // 升级失败
                if (updateFailedDialog == null) {
                    updateFailedDialog = new MessageDialog(activity,
                            activity.getString(R.string.db_update_title_failed),
                            null,
                            null,
                            activity.getString(R.string.string_cancel),
                            activity.getString(R.string.string_try_again));
                    updateFailedDialog.setListener(new MessageDialog.Listener() {
                        @Override
                        public void onNegative() {
                            messageHandler.obtainMessage(105, updateFailedDialog).sendToTarget();
                        }

                        @Override
                        public void onPositive() {
                            // 再次尝试
                            messageHandler.sendEmptyMessage(101);
                            messageHandler.obtainMessage(105, updateFailedDialog).sendToTarget();
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                }

                return updateFailedDialog;

            // The message shows info.currentVersion, formatted with the US locale. The positive
            // button posts 104 to start the fast scan and then 105 to close the dialog.
            case 0:
                // 病毒库无需更新
                alreadyUpdatedDialog = null;
                if (alreadyUpdatedDialog == null) {
                    alreadyUpdatedDialog = new MessageDialog(activity,
                            activity.getString(R.string.db_update_dialog_title_already_updated),
                            String.format(
                                    Locale.US,
                                    activity.getString(R.string.db_update_current_ver_text),
                                    info.currentVersion
                            ),
                            null,
                            activity.getString(R.string.string_cancel),
                            activity.getString(R.string.card_btn_scan_device));

                    alreadyUpdatedDialog.setListener(
                            new MessageDialog.Listener() {
                                @Override
                                public void onNegative() {
                                    // 取消，关闭对话框
                                    messageHandler.obtainMessage(105, alreadyUpdatedDialog).sendToTarget();
                                }

                                @Override
                                public void onPositive() {
                                    // 扫描
                                    messageHandler.sendEmptyMessage(104);
                                    // 关闭对话框
                                    messageHandler.obtainMessage(105, alreadyUpdatedDialog).sendToTarget();
                                }

                                @Override
                                public void onDismiss() {

                                }
                            }
                    );
                }

                return alreadyUpdatedDialog;

            // The message shows the new version, with the size run through FileSizeFormatter as
            // detail text. Update logs the event, dismisses the dialog and posts 103 to start the
            // download.
            case 1:
                updateAvailableDialog = null;
                if(updateAvailableDialog == null) {
                    updateAvailableDialog = new MessageDialog(activity,
                            activity.getString(R.string.db_update_dialog_title_update_available),
                            String.format(
                                    Locale.US,
                                    activity.getString(R.string.db_update_new_ver_text),
                                    info.newVersion),
                            String.format(
                                    Locale.US,
                                    activity.getString(R.string.db_update_size_text),
                                    FileSizeFormatter.format(info.size)
                            ),
                            activity.getString(R.string.string_cancel),
                            activity.getString(R.string.string_update_now));

                    updateAvailableDialog.setListener(new MessageDialog.Listener() {
                        @Override
                        public void onNegative() {
                            EventTracker.trackEvent(pageName, "Cancel", null);
                            messageHandler.obtainMessage(105, updateAvailableDialog).sendToTarget();
                        }

                        @Override
                        public void onPositive() {
                            EventTracker.trackEvent(pageName, "Update", null);
                            // 关闭对话框
                            messageHandler.obtainMessage(105, updateAvailableDialog).sendToTarget();
                            // 启动下载
                            messageHandler.sendEmptyMessage(103);
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                }
                return updateAvailableDialog;
        }

        return null;
    }

    /**
     * Changes only the page name sent with later tracking events.
     */
    public void setPageName(String pageFrom) {
        this.pageName = pageFrom;
    }
}
