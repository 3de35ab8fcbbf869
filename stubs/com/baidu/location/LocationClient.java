// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient): fed by
// android.location.LocationManager (GPS when the option opens it, and network), it turns each
// android Location into a BDLocation and hands it to the registered listeners on the main looper.
// The city comes from android.location.Geocoder where it answers (its locality, and "cityCode" in the
// Address extras), else from the Location's extras "city" and "cityCode".
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike the Baidu SDK, no key or Baidu service is used, and start and stop take effect on the
 * main looper: when stop runs before a start posted from another thread has run, nothing is
 * registered.
 */
public class LocationClient {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    private final LocationListener gpsFeed = new Feed();
    private final LocationListener networkFeed = new Feed();

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    /** May be called from any thread; a second start while started does nothing. */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        onMain(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    register();
                }
            }
        });
    }

    public synchronized void stop() {
        started = false;
        onMain(new Runnable() {
            @Override
            public void run() {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                manager.removeUpdates(gpsFeed);
                manager.removeUpdates(networkFeed);
            }
        });
    }

    private void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            main.post(task);
        }
    }

    /** Minimum time and distance 0: every fix the providers report is passed on. */
    private void register() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager.getAllProviders();
        try {
            if (option.openGps && providers.contains(LocationManager.GPS_PROVIDER)) {
                // From here on updates come without end, unlike the Baidu SDK, where a scan span
                // under 1000 ms gives a single fix.
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsFeed, Looper.getMainLooper());
            }
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkFeed, Looper.getMainLooper());
            }
            Location last = option.openGps ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (last != null) {
                final BDLocation fix = toBDLocation(last);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(fix);
                    }
                });
            }
        } catch (SecurityException e) {
            BDLocation none = new BDLocation();
            none.locType = BDLocation.TypeServerError;
            deliver(none);
        }
    }

    private void deliver(BDLocation fix) {
        if (started) {
            for (BDAbstractLocationListener listener : listeners) {
                listener.onReceiveLocation(fix);
            }
        }
    }

    private BDLocation toBDLocation(Location location) {
        BDLocation fix = new BDLocation();
        fix.latitude = location.getLatitude();
        fix.longitude = location.getLongitude();
        fix.radius = location.getAccuracy();
        fix.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        if (option.needAddress) {
            fix.address = cityOf(location);
        }
        return fix;
    }

    /** City and code as a pair: a city only counts with a numeric code. */
    private Address cityOf(Location location) {
        String city = null;
        String code = null;
        if (Geocoder.isPresent()) {
            try {
                List<android.location.Address> found = new Geocoder(context)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    city = found.get(0).getLocality();
                    // Unlike the Baidu SDK, whose address carries its own city code, a code here
                    // comes only from an extras entry, since android.location.Address has no city
                    // code field.
                    code = extra(found.get(0).getExtras(), "cityCode");
                }
            } catch (Exception e) {
                // The geocoder did not answer; the fix's own extras are used.
            }
        }
        if (city == null || city.isEmpty()) {
            city = extra(location.getExtras(), "city");
        }
        if (code == null) {
            code = extra(location.getExtras(), "cityCode");
        }
        boolean known = city != null && !city.isEmpty() && code != null && code.matches("\\d+");
        return known ? new Address(city, code) : new Address(null, null);
    }

    private static String extra(Bundle extras, String key) {
        return extras == null ? null : extras.getString(key);
    }

    private class Feed implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            deliver(toBDLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
