// Stand-in for the AMap services SDK's Inputtips, answering from the stand-ins' place table
// (places.json): up to 10 places of the city (name, Baidu city code or area code such as 0371)
// whose name or address matches the typed text, best first, with rCode 0. Blank text is refused
// with an AMapException. Results reach the listener later, on the main thread.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.baidu.mapapi.search.core.PlaceData;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtips(String keyword, String city) throws AMapException {
        if (keyword == null || keyword.trim().length() == 0) {
            throw new AMapException("无效的参数 - IllegalArgumentException");
        }
        final List<Tip> tips = new ArrayList<Tip>();
        for (PlaceData.Place p : PlaceData.match(keyword, city)) {
            if (tips.size() < 10) {
                tips.add(new Tip(p.name));
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetInputtips(tips, 0);
            }
        });
    }
}
