package ppp.mmg;

import android.app.Activity;
import android.os.Bundle;

import ppp.mmg.api.PluginService;
import ppp.mmg.internal.impl.DefaultPluginService;

/**
 * Target of the PendingIntents the part service makes: hands the intent on to the part's
 * activity it names, then closes.
 */
public class PendingIntentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PluginService pluginService = DefaultPluginService.getCurrent();
        if (pluginService != null && getIntent() != null) {
            pluginService.getPartService().processIntent(this, getIntent());
        }
        finish();
    }
}
