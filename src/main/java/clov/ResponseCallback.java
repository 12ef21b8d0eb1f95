/*
 * Adapts OkHttp's Callback to StringCallback, running on OkHttp's thread. Network failures become
 * error 1004 with the stack trace as the message. A 200 or 304 with a non-empty body goes to
 * onSuccess as text; a missing response or empty body becomes 1000, and a read failure becomes
 * 1003. Any other status is reported with its HTTP code and message.
 */
package clov;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ResponseCallback implements Callback{
    private WeatherCallbacks.StringCallback callback;

    public ResponseCallback(WeatherCallbacks.StringCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if(callback!=null){
            callback.onError(new WeatherError(1004, buildErrorMessage(e)));
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (callback == null)
        {
            return;
        }

        // Calls enter HttpRequestUtils' list only once a response arrives, so cancelAll can reach
        // a call while its body is being read, but not before.
        HttpRequestUtils.addCall(call);

        if (response == null || response.body() == null)
        {
            callback.onError(new WeatherError(1000, "\u672a\u77e5\u9519\u8bef"));
        }
        // 200 代表成功， 304 网络cache中有成功数据
        else if (response.code() == HttpURLConnection.HTTP_OK || response.code() == HttpURLConnection.HTTP_NOT_MODIFIED)
        {
            try{
                // string() reads the whole body and closes it.
                String body = response.body().string();

                if (TextUtils.isEmpty(body)) {
                    callback.onError(new WeatherError(1000, "\u672a\u77e5\u9519\u8bef"));
                } else {
                    callback.onSuccess(body);
                }
            }catch(Exception e){
                // An exception whose text contains "Canceled" is dropped, so a call cancelled
                // mid-read ends with no callback at all.
                if (!e.toString().contains("Canceled")) {
                    // 已取消的exception导致的回调不回调
                    callback.onError(new WeatherError(1003, buildErrorMessage(e)));
                }
            }

        } else{
            // The body is closed here because this branch never reads it.
            response.body().close();
            callback.onError(new WeatherError(response.code(), response.message()));
        }
    }

    /**
     * Produces the exception's toString followed by one stack frame per line after a newline.
     */
    private String buildErrorMessage(Exception e){
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] elements = e.getStackTrace();
        sb.append(e.toString());

        if (elements != null && elements.length > 0)
        {
            for (int i = 0; i < elements.length; i++)
            {
                sb.append("\n");
                sb.append(elements[i].toString());
            }
        }

        return sb.toString();
    }
}
