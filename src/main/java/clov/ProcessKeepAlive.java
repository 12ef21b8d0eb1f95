package clov;

import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;

import com.miletix.filesgo.ui.splash.SplashActivity;
import com.bralevex.keepalive.KeepLiveManager;

import okhttp3.internal.platform.PowerGem;

public class ProcessKeepAlive {

    /**
     * initParam must run before startWork. Returns false only inside the PowerGem process.
     */
    public static boolean startKeepAliveService(Application application) {
        // 多进程多拉活配置.
        PowerGem.initParam(application.getPackageName(), "clean", "assist", "other");
        PowerGem.getInstance().startWork(application);

        if (!PowerGem.isGemProcess()) {
            return true;
        }

        return false;
    }

    public static boolean onAppStart(Application application, String processName) {
        KeepLiveManager.register(application, SplashActivity.class);
        // The package name plus "cleanother", with no separator, returns false. Other non-main
        // processes only register and return true.
        if (processName.equals(application.getPackageName() + "cleanother")) {
            return false;
        } else if (processName.equals(application.getPackageName())) {
            if (Build.VERSION.SDK_INT >= 26) {
                // 主线程空闲若干次后再启动
                Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    int count = 0;

                    @Override
                    public boolean queueIdle() {
                        if (count >= 5) {
                            KeepLiveManager.startWork();
                            return false;
                        } else {
                            count++;
                            return true;
                        }
                    }
                });
            } else {
                KeepLiveManager.startWork();
            }
        }

        return true;
    }
}
