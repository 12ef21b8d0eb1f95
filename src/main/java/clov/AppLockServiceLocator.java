package clov;

import android.content.Context;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The "key_applock" binder: transaction 1 answers whether app lock is on (1) or off (0),
 * transaction 2 turns it on (argument 1) or off (0).
 */
public class AppLockServiceLocator {
    public static final int TRANSACTION_IS_ENABLED = 1;
    public static final int TRANSACTION_SET_ENABLED = 2;
    private static Binder instance;

    public static synchronized Binder getBinder(final Context context) {
        if (instance == null) {
            instance = new Binder() {
                @Override
                protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                    if (code == TRANSACTION_IS_ENABLED) {
                        reply.writeInt(AppLockSettings.isAppLockEnabled(context) ? 1 : 0);
                        return true;
                    }
                    if (code == TRANSACTION_SET_ENABLED) {
                        if (data.readInt() == 1) {
                            AppLockSettings.enable(context);
                        } else {
                            AppLockSettings.disable(context);
                        }
                        return true;
                    }
                    return super.onTransact(code, data, reply, flags);
                }
            };
        }
        return instance;
    }
}
