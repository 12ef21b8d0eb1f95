package clov;

import android.content.Context;

import com.renbetor.studio.cleaner.R;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts an ApiRequest to the pay server (address from the pay_server_url setting) with the
 * device id as "uid", and hands the parsed answer to the callback. The answer is
 * {"code":0,"msg":"","data":...}; any other code is a failure.
 */
public class ApiCall<T> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Context context;
    private final ApiRequest request;
    private final ApiParser<T> parser;

    public ApiCall(Context context, ApiRequest request, ApiParser<T> parser) {
        this.context = context;
        this.request = request;
        this.parser = parser;
    }

    public void execute(final ApiCallback<T> callback) {
        Request httpRequest;
        try {
            JSONObject params = request.getParams();
            params.put("uid", DeviceIdentifierProvider.getIdentifier());
            httpRequest = new Request.Builder()
                    .url(context.getString(R.string.pay_server_url) + request.getPath())
                    .post(RequestBody.create(JSON, params.toString()))
                    .build();
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        CLIENT.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T data;
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    if (json.optInt("code", -1) != 0) {
                        throw new IOException("pay server: " + json.optString("msg"));
                    }
                    data = parser.parse(json);
                } catch (Exception e) {
                    callback.onFailure(e);
                    return;
                } finally {
                    response.close();
                }
                callback.onSuccess(new ApiResult<>(data));
            }
        });
    }
}
