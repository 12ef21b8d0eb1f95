package com.miletix.filesgo.ui.ui;

import android.content.Context;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.zenlenix.utils.MemoryUtils;

/**
 * The memory service other processes of the app reach under "svc_key_mem": transaction 1 answers
 * the total memory, 2 the available memory (both KB, as a long).
 */
public class MemoryServiceLocator {

    public static final int TRANSACTION_TOTAL = 1;
    public static final int TRANSACTION_AVAILABLE = 2;

    private static Binder instance;

    public static synchronized Binder getBinder(Context context) {
        if (instance == null) {
            instance = new Binder() {
                @Override
                protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                    if (code == TRANSACTION_TOTAL) {
                        reply.writeLong(MemoryUtils.getTotalMemory());
                        return true;
                    }
                    if (code == TRANSACTION_AVAILABLE) {
                        reply.writeLong(MemoryUtils.getAvailableMemory());
                        return true;
                    }
                    return super.onTransact(code, data, reply, flags);
                }
            };
        }
        return instance;
    }
}
