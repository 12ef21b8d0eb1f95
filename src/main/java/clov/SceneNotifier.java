/*
 * Sends antivirus scene notifications as broadcasts limited to this app's package. Each sender
 * puts its data in a Bundle under a fixed key and passes it to sendSceneBroadcast with a fixed
 * action string, which receivers must match.
 */
package clov;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dranetix.av.lib.helper.AvScanHelper;

import java.util.ArrayList;

/**
 * 杀毒场景通知发送类
 */
public class SceneNotifier {
    /*
        * 发送安全应用列表消息
        * @param context
        * @param appList
       */
    public static void sendSafeAppList(Context context, ArrayList<AvScanHelper.ScanItem> appList) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("safe_app_list", appList);
        sendSceneBroadcast(context, "com.notification.scene.av_safe_app", bundle);
    }

    /**
     * setPackage confines delivery to receivers in this app's own package; a null bundle sends the
     * intent without extras.
     */
    public static void sendSceneBroadcast(Context context, String action, Bundle bundle){
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(action);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        context.sendBroadcast(intent);
    }

    /*
    * 发送危险应用数量消息
    * @param ctx
    * @param dangNum
    */
    public static void sendDangerousCount(Context ctx, int dangNum) {
        Bundle b = new Bundle();
        // Receivers read the count under "dang_num".
        b.putInt("dang_num", dangNum);
        sendSceneBroadcast(ctx, "com.notification.scene.av_dangerous", b);
    }

    /*
    * 发送有新病毒消息
    * @param ctx
    */
    public static void sendNewVirus(Context ctx) {
        sendSceneBroadcast(ctx, "com.notification.scene.av_new_virus", null);
    }

    /*
    * 发送病毒库有更新消息
    * @param ctx
    */
    public static void sendUpdatedVirus(Context ctx) {
        sendSceneBroadcast(ctx, "com.notification.scene.av_updated_virus", null);
    }
}
