package clov;

import android.content.Context;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tbu.lib.binder.BinderServiceHelper;

/**
 * The "service_manager" binder: transaction 1 takes a service key and answers the binder
 * registered under it (null when none is).
 */
public class ServiceManagerLocator {
    public static final int TRANSACTION_GET_SERVICE = 1;
    private static Binder instance;

    public static synchronized Binder getBinder(final Context context) {
        if (instance == null) {
            instance = new Binder() {
                @Override
                protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                    if (code == TRANSACTION_GET_SERVICE) {
                        reply.writeStrongBinder(BinderServiceHelper.getBinder(context, data.readString()));
                        return true;
                    }
                    return super.onTransact(code, data, reply, flags);
                }
            };
        }
        return instance;
    }
}
