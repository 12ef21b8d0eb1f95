package clov;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface CloudConfig extends IInterface {
    boolean equalsValue(String str, String str2) throws RemoteException;

    String getConfig(String str) throws RemoteException;

    Map getAllConfigs() throws RemoteException;

    void putLong(String str, long j) throws RemoteException;

    void putString(String str, String str2) throws RemoteException;

    boolean isEnabledWithin(String str, boolean z, long j) throws RemoteException;

    int getInt(String str) throws RemoteException;

    void refresh() throws RemoteException;

    void putStringOverride(String str, String str2) throws RemoteException;

    boolean isEnabled() throws RemoteException;

    public static abstract class CloudConfigStub extends Binder implements CloudConfig {

        public CloudConfigStub() {
            attachInterface(this, "ICloudConfig");
        }

        public static CloudConfig asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("ICloudConfig");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof CloudConfig)) {
                return new CloudConfigProxy(iBinder);
            }
            return (CloudConfig) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            boolean orSet;
            String _arg0;
            switch (i) {
                case 1:
                    parcel.enforceInterface("ICloudConfig");
                    Map configs = getAllConfigs();
                    parcel2.writeNoException();
                    parcel2.writeMap(configs);
                    return true;
                case 2:
                    parcel.enforceInterface("ICloudConfig");
                    String value = getConfig(parcel.readString());
                    parcel2.writeNoException();
                    parcel2.writeString(value);
                    return true;
                case 3:
                    parcel.enforceInterface("ICloudConfig");
                    putString(parcel.readString(), parcel.readString());
                    parcel2.writeNoException();
                    return true;
                case 4:
                    parcel.enforceInterface("ICloudConfig");
                    putStringOverride(parcel.readString(), parcel.readString());
                    parcel2.writeNoException();
                    return true;
                case 5:
                    parcel.enforceInterface("ICloudConfig");
                    boolean equalsValue = equalsValue(parcel.readString(), parcel.readString());
                    parcel2.writeNoException();
                    parcel2.writeInt(equalsValue ? 1 : 0);
                    return true;
                case 6:
                    parcel.enforceInterface("ICloudConfig");
                    putLong(parcel.readString(), parcel.readLong());
                    parcel2.writeNoException();
                    return true;
                case 7:
                    parcel.enforceInterface("ICloudConfig");
                    _arg0 = parcel.readString();
                    if (parcel.readInt() != 0) {
                        orSet = true;
                    } else {
                        orSet = false;
                    }
                    boolean enabledWithin = isEnabledWithin(_arg0, orSet, parcel.readLong());
                    parcel2.writeNoException();
                    parcel2.writeInt(enabledWithin ? 1 : 0);
                    return true;
                case 8:
                    parcel.enforceInterface("ICloudConfig");
                    refresh();
                    parcel2.writeNoException();
                    return true;
                case 9:
                    parcel.enforceInterface("ICloudConfig");
                    boolean isEnabled = isEnabled();
                    parcel2.writeNoException();
                    parcel2.writeInt(isEnabled ? 1 : 0);
                    return true;
                case 10:
                    parcel.enforceInterface("ICloudConfig");
                    int intValue = getInt(parcel.readString());
                    parcel2.writeNoException();
                    parcel2.writeInt(intValue);
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
                case 1598968902:
                    parcel2.writeString("ICloudConfig");
                    return true;
            }
        }

        private static class CloudConfigProxy implements CloudConfig {

            private IBinder remote;

            CloudConfigProxy(IBinder iBinder) {
                remote = iBinder;
            }

            public IBinder asBinder() {
                return remote;
            }

            public Map getAllConfigs() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("ICloudConfig");
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readHashMap(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getConfig(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("ICloudConfig");
                    data.writeString(str);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void putString(String str, String str2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("ICloudConfig");
                    data.writeString(str);
                    data.writeString(str2);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void putStringOverride(String str, String str2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("ICloudConfig");
                    data.writeString(str);
                    data.writeString(str2);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean equalsValue(String str, String str2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("ICloudConfig");
                    data.writeString(str);
                    data.writeString(str2);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        return true;
                    }
                    return false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void putLong(String str, long j) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("ICloudConfig");
                    data.writeString(str);
                    data.writeLong(j);
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isEnabledWithin(String str, boolean z, long j) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("ICloudConfig");
                    data.writeString(str);
                    data.writeInt(z ? 1 : 0);
                    data.writeLong(j);
                    remote.transact(7, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        return true;
                    }
                    return false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int getInt(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("ICloudConfig");
                    data.writeString(str);
                    remote.transact(10, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void refresh() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("ICloudConfig");
                    remote.transact(8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("ICloudConfig");
                    remote.transact(9, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        return true;
                    }
                    return false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

}
