// Stand-in (not rebuilt) for the AMap search SDK class of the same name, written from the app's callers: answers from a small gazetteer.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Gazetteer;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions for typed text: the known places matching it, answered on the main thread with
 * code 0.
 */
public class Inputtips {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtips(String keyword, String city) throws AMapException {
        if (keyword == null) {
            throw new AMapException("无效的参数 - IllegalArgumentException");
        }
        final List<Tip> tips = new ArrayList<Tip>();
        for (Gazetteer.Place place : Gazetteer.find(keyword, city)) {
            tips.add(new Tip(place.name));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetInputtips(tips, 0);
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
