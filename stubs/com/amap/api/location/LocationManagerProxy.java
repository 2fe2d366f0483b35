// Stand-in for the AMap location SDK's LocationManagerProxy. Fixes come from the same setting as
// the Baidu location stand-in (system properties location.latitude / location.longitude, Baidu
// coordinates, default in 郑州市), turned into AMap coordinates; the address parts are the nearest
// place's in the stand-ins' place table. An invalid setting gives no fix (null / no callback).
// requestLocationData reports a fix at once, later on the main thread, then every minTime ms when
// the setting moved by at least minDistance metres.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Runnable> updates = new HashMap<AMapLocationListener, Runnable>();

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public AMapLocation getLastKnownLocation(String provider) {
        LatLng p = PlaceData.settingPoint();
        if (p == null) {
            return null;
        }
        PlaceData.Place near = PlaceData.nearest(p.latitude, p.longitude);
        double[] gcj = PlaceData.toGcj02(p.latitude, p.longitude);
        AMapLocation fix = new AMapLocation(provider);
        fix.setLatitude(gcj[0]);
        fix.setLongitude(gcj[1]);
        fix.setTime(System.currentTimeMillis());
        fix.cityCode = near.areaCode;
        fix.district = near.district;
        fix.road = near.road;
        fix.address = near.address;
        return fix;
    }

    public void requestLocationData(final String provider, final long minTime, final float minDistance,
                                    final AMapLocationListener listener) {
        removeUpdates(listener);
        Runnable tick = new Runnable() {
            private AMapLocation last;

            @Override
            public void run() {
                AMapLocation fix = getLastKnownLocation(provider);
                if (fix != null && (last == null || last.distanceTo(fix) >= minDistance)) {
                    last = fix;
                    listener.onLocationChanged(fix);
                }
                if (minTime > 0 && updates.get(listener) == this) {
                    main.postDelayed(this, minTime);
                }
            }
        };
        updates.put(listener, tick);
        main.post(tick);
    }

    /** GPS makes no difference to a fix taken from the setting. */
    public void setGpsEnable(boolean enable) {
    }

    public void removeUpdates(AMapLocationListener listener) {
        Runnable tick = updates.remove(listener);
        if (tick != null) {
            main.removeCallbacks(tick);
        }
    }

    public void destroy() {
        updates.clear();
        main.removeCallbacksAndMessages(null);
    }
}
