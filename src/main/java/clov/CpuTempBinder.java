/*
 * Server side of the CPU temperature binder interface. Every incoming call is forwarded unchanged
 * to a single CpuTempMonitor created from the constructor's context. The stub base class decodes
 * each transaction and invokes these overrides, so monitoring state lives entirely in that
 * monitor.
 */
package clov;

import android.content.Context;
import android.os.RemoteException;

public class CpuTempBinder extends CpuTempService.CpuTempStub {
    private Context context = null;
    /**
     * One monitor per binder, so start, pause, stop and all the queries share its state.
     */
    private CpuTempMonitor helper = null;

    public CpuTempBinder(Context context) {
        this.context = context;
        helper = new CpuTempMonitor(context);
    }

    @Override
    public float getTemperature() throws RemoteException {
        return helper.getTemperature();
    }

    @Override
    public void startMonitoring() throws RemoteException {
        helper.startMonitoring();
    }

    @Override
    public void stopMonitoring() throws RemoteException {
        helper.stopMonitoring();
    }

    @Override
    public void pauseMonitoring() throws RemoteException {
        helper.pauseMonitoring();
    }

    @Override
    public boolean isMonitoring() throws RemoteException {
        return helper.isMonitoring();
    }

    @Override
    public float getTemperatureLevel(float temp) throws RemoteException {
        return helper.getTemperatureLevel(temp);
    }

    @Override
    public float getAverageTemperature() throws RemoteException {
        return helper.getAverageTemperature();
    }

    @Override
    public boolean isHighTemperature() throws RemoteException {
        return helper.isHighTemperature();
    }

    @Override
    public boolean isOverheated() throws RemoteException {
        return helper.isOverheated();
    }
}
