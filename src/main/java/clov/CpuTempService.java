/*
 * Declares a cross-process interface for querying and controlling CPU temperature monitoring. It
 * is written in the usual hand-coded binder style. CpuTempStub runs in the serving process and
 * turns incoming transactions back into method calls. CpuTempProxy runs in the client and packs
 * each call into a Parcel and sends it with transact. Both sides depend on the same descriptor
 * string, the same transaction codes, and the same order of values written and read. Changing any
 * one of these on only one side corrupts every call.
 */
package clov;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Extends IInterface so that callers can get the underlying binder through asBinder.
 */
public interface CpuTempService extends IInterface {

    /**
     * 查询手机当前CPU温度
     * @return float
     *  CPU温度
     */
    float getTemperature() throws RemoteException;

    /**
     * 开始监控
     */
    void startMonitoring() throws RemoteException;


    /**
     * 结束监控
     */
    void stopMonitoring ()throws RemoteException;

    /**
     * 停止监控
     */
    void pauseMonitoring () throws RemoteException;

    /**
     * 是否正在监控
     * @return boolean
     *  true:正在监控
     *  false:没有监控
     */
    boolean isMonitoring () throws RemoteException;

    /**
     * 获取对应温度状态
     * @param temperature
     *  CPU温度
     * @return float
     *
     */
    float getTemperatureLevel(float temperature) throws RemoteException;

    /**
     * 获取平均温度
     * @return float
     *  CPU温度
     */
    float getAverageTemperature()throws RemoteException;

    /**
     * 是否是高温度
     * @return boolean
     *  true:CPU温度为高
     *  false:CPU温度为不为高温度
     */
    boolean isHighTemperature() throws RemoteException;

    /**
     * 是否是过热
     * @return boolean
     *  true:CPU温度为过热
     *  false:CPU温度为不为过热
     */
    boolean isOverheated()throws RemoteException;

    /**
     * Implementations subclass this and supply the nine methods, and onTransact routes each
     * incoming call to them.
     */
    abstract class CpuTempStub extends Binder implements CpuTempService {
        /**
         * Interface token that is written by the proxy and checked by the stub. A mismatch makes
         * enforceInterface reject the call.
         */
        private static final String DESCRIPTOR = "ICpuTemp";
        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION, from 0 for getTemperature to
         * 8 for isOverheated. Reordering or renumbering them without changing the proxy sends
         * calls to the wrong method.
         */
        private static final int TRANSACTION_getTemperature = IBinder.FIRST_CALL_TRANSACTION + 0;
        private static final int TRANSACTION_startMonitoring = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_stopMonitoring = IBinder.FIRST_CALL_TRANSACTION + 2;
        private static final int TRANSACTION_pauseMonitoring = IBinder.FIRST_CALL_TRANSACTION + 3;
        private static final int TRANSACTION_isMonitoring = IBinder.FIRST_CALL_TRANSACTION + 4;
        private static final int TRANSACTION_getTemperatureLevel = IBinder.FIRST_CALL_TRANSACTION + 5;
        private static final int TRANSACTION_getAverageTemperature = IBinder.FIRST_CALL_TRANSACTION + 6;
        private static final int TRANSACTION_isHighTemperature = IBinder.FIRST_CALL_TRANSACTION + 7;
        private static final int TRANSACTION_isOverheated = IBinder.FIRST_CALL_TRANSACTION + 8;

        public CpuTempStub() {
            // Registers this object under the descriptor, so a same-process queryLocalInterface
            // finds it and skips the parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null.
         */
        public static CpuTempService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // In the serving process this returns the stub itself, so calls are direct. Across
                // processes the lookup finds nothing, and a proxy wrapping the remote binder is
                // returned.
                IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
                return (iInterface != null && iInterface instanceof CpuTempService) ? (CpuTempService) iInterface : new CpuTempProxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder.
            return this;
        }

        @Override

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case checks the token, runs the method, and writes a no-exception marker
            // followed by any result. Returning true marks the code as handled.
            switch (code) {
                case TRANSACTION_getTemperature: {
                    // Validates that the call carries the expected interface token before anything
                    // is read from data.
                    data.enforceInterface(DESCRIPTOR);
                    float _result = this.getTemperature();
                    // Must precede the result, because the proxy calls readException before it
                    // reads the value.
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                case TRANSACTION_startMonitoring: {
                    data.enforceInterface(DESCRIPTOR);
                    this.startMonitoring();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopMonitoring: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopMonitoring();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pauseMonitoring: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pauseMonitoring();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isMonitoring: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isMonitoring();
                    reply.writeNoException();
                    // Booleans travel as an int of 1 or 0, and the proxy treats any nonzero value
                    // as true.
                    reply.writeInt(_result?1:0);
                    return true;
                }
                case TRANSACTION_getTemperatureLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    // The float argument is the only value read from data, and it comes after the
                    // token, matching the order in which the proxy writes it.
                    float _arg0 = data.readFloat();
                    float _result = this.getTemperatureLevel(_arg0);
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                case TRANSACTION_getAverageTemperature: {
                    data.enforceInterface(DESCRIPTOR);
                    float _result = this.getAverageTemperature();
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                case TRANSACTION_isHighTemperature: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isHighTemperature();
                    reply.writeNoException();
                    reply.writeInt(_result?1:0);
                    return true;
                }
                case TRANSACTION_isOverheated: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isOverheated();
                    reply.writeNoException();
                    reply.writeInt(_result?1:0);
                    return true;
                }
                // Answers a request for the interface descriptor with the descriptor string.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Unknown codes fall through to Binder, which handles the system-defined transactions.
            return super.onTransact(code, data, reply, flags);
        }


        /**
         * Client-side wrapper used when the service lives in another process. Each method obtains
         * two Parcels, writes the token and any arguments, calls transact synchronously, and reads
         * the reply in the order the stub wrote it.
         */
        private static class CpuTempProxy implements CpuTempService {
            private IBinder remote;

            CpuTempProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                // Returns the remote binder, not the proxy itself.
                return remote;
            }

            @Override
            public float getTemperature() throws RemoteException {
                // Parcels come from the platform pool, so each one is recycled in finally, whether
                // or not the call throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                float _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking call that waits for the stub to fill the reply.
                    remote.transact(TRANSACTION_getTemperature, _data, _reply, 0);
                    // Rethrows any exception the stub recorded, so a remote failure surfaces here
                    // before a value is read.
                    _reply.readException();
                    _result = _reply.readFloat();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            @Override
            public void startMonitoring() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_startMonitoring, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopMonitoring() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_stopMonitoring, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pauseMonitoring() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_pauseMonitoring, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isMonitoring() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isMonitoring, _data, _reply, 0);
                    _reply.readException();
                    // Decodes the 1 or 0 the stub wrote, treating any nonzero int as true.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public float getTemperatureLevel(float temperature) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                float _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The argument must be written after the token, which is the order onTransact
                    // reads it.
                    _data.writeFloat(temperature);
                    remote.transact(TRANSACTION_getTemperatureLevel, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readFloat();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public float getAverageTemperature() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                float _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAverageTemperature, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readFloat();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isHighTemperature() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isHighTemperature, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isOverheated() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isOverheated, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
