package modules.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * An ActivityBase that can ask for the device location. The caller checks the location permission
 * before setUpdateLocation.
 */
public abstract class ActivityBaseLocation extends ActivityBase {

    /**
     * Called with the last known fix, if there is one, and again with the fresh one.
     */
    public abstract void updatedLocation(Location location);

    /**
     * Asks GPS for one fix, or the network provider when GPS is off.
     */
    @SuppressLint("MissingPermission")
    public void setUpdateLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        Location lastLocation = locationManager.getLastKnownLocation(provider);
        if (lastLocation != null) {
            updatedLocation(lastLocation);
        }
        locationManager.requestSingleUpdate(provider, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                updatedLocation(location);
            }
        }, Looper.getMainLooper());
    }
}
