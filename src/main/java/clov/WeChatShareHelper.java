/*
 * Builds a webpage share request for the WX Open SDK, with a title, a description, a link and a
 * bundled thumbnail image, and sends it to the chosen scene through App.sWxApi.
 */
package clov;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dranetix.av.lib.helper.ContextHolder;
import com.miletix.filesgo.App;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.renbetor.studio.cleaner.R;

import java.io.ByteArrayOutputStream;

public class WeChatShareHelper {

    public static void shareWebpage(String title, String description, String webpageUrl, int scene) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webpageUrl;

        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = description;

        Bitmap bmp = BitmapFactory.decodeResource(ContextHolder.get().getResources(), R.drawable.ic_wechat_share);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored; the encoded bytes become the
        // message thumbnail.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        msg.thumbData = baos.toByteArray();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;

        // When the API object is not set, nothing is sent and the built request is dropped without
        // notice.
        if (App.sWxApi != null) {
            App.sWxApi.sendReq(req);
        }
    }
}
