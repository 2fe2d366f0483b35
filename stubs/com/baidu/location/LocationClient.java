// Stand-in for the Baidu location SDK's LocationClient. Its fix comes from a setting, the system
// properties location.latitude and location.longitude (Baidu coordinates; default near 二七广场 in
// 郑州市). With the address option the fix carries location.city, location.citycode and
// location.address when set, otherwise the city, Baidu city code and address of the nearest place
// in the stand-ins' place table. A latitude or longitude property that is not a valid coordinate
// gives a failed fix (TypeCriteriaException). One fix is reported on start() and one on each
// requestLocation(), to the listeners, later, on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Only one fix follows start(), because this option has no scan span; the SDK keeps locating
     * at the option's interval.
     */
    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
        main.removeCallbacksAndMessages(null);
    }

    /** 0 when a fix is on its way, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        final BDLocation fix = locate(option.needAddress);
        main.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener l : listeners) {
                    l.onReceiveLocation(fix);
                }
            }
        });
        return 0;
    }

    private static BDLocation locate(boolean needAddress) {
        LatLng p = PlaceData.settingPoint();
        if (p == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE);
        }
        BDLocation fix = new BDLocation(BDLocation.TypeNetWorkLocation, p.latitude, p.longitude);
        if (needAddress) {
            PlaceData.Place near = PlaceData.nearest(p.latitude, p.longitude);
            fix.city = System.getProperty("location.city", near.city);
            fix.cityCode = System.getProperty("location.citycode", near.cityCode);
            fix.addrStr = System.getProperty("location.address", near.address);
        }
        return fix;
    }
}
