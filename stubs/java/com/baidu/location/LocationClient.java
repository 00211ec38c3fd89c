// Stand-in for the Baidu location SDK (com.baidu.location): the locating client. There is no GPS or
// network locating here, so after start() it reports one fix, posted on the main thread, to the
// listeners registered at that moment. The fix comes from the system properties stub.location.lat,
// stub.location.lng, stub.location.city and stub.location.province (defaults: 30.2741, 120.1551,
// 杭州市, 浙江省), country 中国, as a network fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = currentFix();
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private static BDLocation currentFix() {
        BDLocation location = new BDLocation();
        location.setLocType(BDLocation.TypeNetWorkLocation);
        location.setLatitude(number("stub.location.lat", 30.2741));
        location.setLongitude(number("stub.location.lng", 120.1551));
        String country = "中国";
        String province = System.getProperty("stub.location.province", "浙江省");
        String city = System.getProperty("stub.location.city", "杭州市");
        location.setAddress(country, province, city, country + province + city);
        return location;
    }

    private static double number(String property, double fallback) {
        String value = System.getProperty(property);
        if (value == null) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
