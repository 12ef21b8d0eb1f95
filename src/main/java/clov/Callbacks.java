/*
 * Declares the listener interfaces through which a transfer reports back: its final result,
 * channel information, progress, and response headers. Each callback receives a caller-supplied
 * extra object alongside its data.
 */
package clov;

import java.util.List;
import java.util.Map;

public class Callbacks {
    public interface ResultCallback extends BaseCallback {
        void onResult(Transfer.Result result, Object extra);
    }

    public interface ChannelCallback extends BaseCallback {
        void onChannelResult(anetwork.channel.aidl.f channelInfo, Object extra);
    }

    public interface ProgressCallback extends BaseCallback {
        void onProgress(Transfer.Progress progress, Object extra);
    }

    public interface HeaderCallback extends BaseCallback {
        /**
         * Unlike the other callbacks, this one returns a boolean, given the response code and the
         * header map keyed by header name.
         */
        boolean onHeaders(int respCode, Map<String, List<String>> headers, Object extra);
    }
}
