package clov;

import com.dranetix.av.lib.bean.AvInfo;

import java.util.List;

/**
 * Answer of CloudChecker.
 */
public interface CloudCallback {
    void onStart();

    void onResult(List<AvInfo> resulted);

    void onError(Exception e);
}
