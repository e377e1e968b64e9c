// Stand-in for the Baidu location SDK (com.baidu.location): no GPS or network positioning. It reports the
// fixed location that the app's settings give (asset travel.properties, keys location_lat, location_lng,
// location_addr, location_country, location_province, location_city, location_district, location_street),
// delivered on the main looper after start() and repeated every scan span until stop(). Without
// location_lat/location_lng there is no fix and listeners get null.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {
    private static final String SETTINGS_ASSET = "travel.properties";

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<BDAbstractLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            // When there is no fix, listeners get null here, unlike the SDK, which passes a
            // BDLocation whose location type reports the failure.
            BDLocation location = readLocation();
            for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            if (mStarted && mOption.scanSpan >= 1000) {
                mMainHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mMainHandler.post(mReport);
    }

    public void stop() {
        mStarted = false;
        mMainHandler.removeCallbacks(mReport);
    }

    private BDLocation readLocation() {
        Properties settings = new Properties();
        InputStream in = null;
        try {
            in = mContext.getAssets().open(SETTINGS_ASSET);
            settings.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        String lat = settings.getProperty("location_lat");
        String lng = settings.getProperty("location_lng");
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return null;
        }
        BDLocation location = new BDLocation();
        try {
            location.latitude = Double.parseDouble(lat.trim());
            location.longitude = Double.parseDouble(lng.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        location.addrStr = settings.getProperty("location_addr");
        location.country = settings.getProperty("location_country");
        location.province = settings.getProperty("location_province");
        location.city = settings.getProperty("location_city");
        location.district = settings.getProperty("location_district");
        location.street = settings.getProperty("location_street");
        return location;
    }
}
