/*
 * Gets one network-provider location fix and reports it through LocationCallback. startLocating
 * checks fine-location permission, drops any earlier listener, and registers an inner listener.
 * The first fix is passed to the callback and the listener is removed at once, so each start
 * yields at most one location. Missing permission or a thrown error reports null, so the callback
 * must be set before startLocating.
 */
package clov;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

public class LocationFinder {
    private LocationListenerImpl listener;
    private LocationManager locationManager = null;
    private LocationCallback callback;

    public LocationFinder() {
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public void startLocating(final Context context) {
        try {

            // With a null context or no permission, the callback gets null synchronously and
            // nothing is registered.
            if (!hasLocationPermission(context)) {
                if (callback != null) {
                    callback.onLocation(null);
                }
                return;
            }
            // Removing the earlier registration keeps repeated starts from stacking listeners.
            stopLocating();
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            // When the network provider is disabled, the method returns without ever calling the
            // callback. WeatherManager's 5-second delayed refresh covers that case.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                listener =  new LocationListenerImpl();
                // Asks for updates at most every 1000 ms with no minimum distance; only the first
                // update is used.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, listener);
                return;
            }
        } catch (Throwable t) {
            // Any Throwable, including a security failure from the location service, is reported
            // as a null location.
            if (callback != null) {
                callback.onLocation(null);
            }
        }
    }

    public void stopLocating() {
        try {
            // Both fields are reset only when a listener was registered, so a second call does
            // nothing.
            if (locationManager != null && listener !=null) {
                locationManager.removeUpdates(listener);
                listener = null;
                locationManager = null;
            }
        } catch (Throwable t) {

        }
    }

    private boolean hasLocationPermission(Context context) {
        if (context == null) {
            return false;
        }

        int permissionResult;
        // SDK 23 and later call checkSelfPermission on the context directly; older levels go
        // through ContextCompat.
        if (Build.VERSION.SDK_INT >= 23) {
            //noinspection ObsoleteSdkInt
            permissionResult = context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION");
        } else {
            permissionResult = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION");
        }

        boolean hasWifiLocationPermission;

        if (permissionResult == PackageManager.PERMISSION_GRANTED) {
            hasWifiLocationPermission = true;
        } else {
            hasWifiLocationPermission = false;
        }

        return hasWifiLocationPermission;
    }

    private class LocationListenerImpl implements LocationListener {

        @Override
        public void onLocationChanged(final Location location) {
            // The fix is reported before unregistering. If the callback itself calls stopLocating,
            // the second call here finds null fields and does nothing.
            if (callback != null) {
                callback.onLocation(location);
            }
            stopLocating();

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }


        @Override
        public void onProviderDisabled(String provider) {
            // Disabling the provider unregisters silently, without calling the callback.
            stopLocating();
        }
    }

    public interface LocationCallback{
        void onLocation(Location location);
    }
}
