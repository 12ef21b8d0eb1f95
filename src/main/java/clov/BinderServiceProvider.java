package clov;

import android.app.Application;
import android.os.IBinder;

import com.miletix.filesgo.ui.ui.MemoryServiceLocator;
import com.tbu.lib.binder.BinderProvider;

/**
 * Maps fixed, case-sensitive keys to binders built from the application context. Unknown keys
 * return null.
 */
public class BinderServiceProvider implements BinderProvider {

    private Application application = null;

    public BinderServiceProvider(Application application) {
        this.application = application;
    }


    /**
     * application must be non-null, or every known key throws.
     */
    @Override
    public IBinder getBinder(final String key) {
        if ("cpu_temp".equals(key)) {
            return CpuTempServiceLocator.getBinder(application.getApplicationContext());
        }

        if ("cloud_config".equals(key)) {
            return CloudConfigServiceLocator.getBinder(application.getApplicationContext());
        }

        if ("svc_key_mem".equals(key)) {
            return MemoryServiceLocator.getBinder(application.getApplicationContext());
        }

        if ("key_applock".equals(key)) {
            return AppLockServiceLocator.getBinder(application.getApplicationContext());
        }

        if ("service_manager".equals(key)) {
            return ServiceManagerLocator.getBinder(application.getApplicationContext());
        }

        return null;
    }
}
