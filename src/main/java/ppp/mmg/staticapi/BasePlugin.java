package ppp.mmg.staticapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A loaded plugin part as the host sees it.
 */
public interface BasePlugin {

    String getPartKey();

    String getPartSetKey();

    /**
     * Starts the part's application code.
     */
    void startApplication();

    /**
     * Starts an activity of the part.
     */
    void startActivity(Context context, String activity, Intent intent, Bundle options);
}
