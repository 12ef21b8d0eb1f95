/*
 * Supplies the CPU temperature service on both sides of the binder. Serving code gets one shared
 * CpuTempBinder. Clients look up the binder registered under cpu_temp and wrap it through
 * asInterface, and the result is null when none is registered.
 */
package clov;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;

import com.tbu.lib.binder.BinderServiceHelper;

public class CpuTempServiceLocator {
    private static CpuTempBinder instance;

    /**
     * Synchronized, so two concurrent first calls still create only one binder. The first caller's
     * context is the one kept.
     */
    public static synchronized Binder getBinder(Context context) {
        if (instance == null) {
            instance = new CpuTempBinder(context);
        }
        return instance;
    }

    public static CpuTempService getCpuTempService(Context context) {
        IBinder binder = BinderServiceHelper.getBinder(context, "cpu_temp");
        if (binder == null) {
            return null;
        }
        // Gives the local stub in the same process, and a proxy otherwise.
        return CpuTempService.CpuTempStub.asInterface(binder);
    }
}
