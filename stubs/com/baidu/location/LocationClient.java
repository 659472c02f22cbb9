// Stand-in for Baidu's location client: Android LocationManager fixes, handed to the listeners on the main thread every scan span.
package com.baidu.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final LocationListener updates = this::update;
    private int span;
    private boolean started;
    private boolean delivered;
    private BDLocation latest;
    private int notificationId;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (latest != null) deliver();
            if (started && span >= 1000) handler.postDelayed(this, span);
        }
    };

    public LocationClient(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        // Only the scan span is read from the option. Baidu's client also applies the option's
        // other settings, such as the coordinate type, while here fixes keep the device's own
        // coordinates.
        span = option.scanSpan;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) return;
        started = true;
        delivered = false;
        Location last = null;
        for (String provider : PROVIDERS) {
            try {
                if (last == null) last = manager.getLastKnownLocation(provider);
                manager.requestLocationUpdates(provider, span, 0, updates, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: no fixes from it
            }
        }
        if (last != null) latest = toBDLocation(last);
        handler.post(tick);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
        manager.removeUpdates(updates);
    }

    public void enableLocInForeground(int id, Notification notification) {
        // Only posts the notification, unlike Baidu's client, which also runs its location work as
        // a foreground service.
        notificationId = id;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }

    public void disableLocInForeground(boolean removeNotification) {
        if (removeNotification) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
        }
    }

    private void update(Location location) {
        if (!started) return;
        latest = toBDLocation(location);
        if (!delivered) deliver();
    }

    private void deliver() {
        if (span < 1000 && delivered) return;
        delivered = true;
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(latest);
        }
    }

    private BDLocation toBDLocation(Location location) {
        android.location.Address found = null;
        try {
            List<android.location.Address> list = new Geocoder(context)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list != null && !list.isEmpty()) found = list.get(0);
        } catch (IOException | IllegalArgumentException e) {
            // no address: empty fields
        }
        return new BDLocation(location.getLatitude(), location.getLongitude(), found);
    }
}
