/*
 * Singleton over the Baidu location and map search SDKs that offers three asynchronous features: a
 * one-shot device location, reverse geocoding of a coordinate into nearby places, and keyword
 * place search within a city. Each feature creates its SDK object lazily on first use, keeps the
 * caller's listener in a single field, and converts SDK results into BCLocationEntity objects
 * before calling that listener. Location is chained: the location callback stores a fresh entity,
 * stops updates and starts a separate reverse geocode, and the result of that geocode adds the
 * business circle and delivers the entity. Each listener field holds one caller, so a new request
 * replaces the earlier listener. The destroy methods release the SDK object and clear its
 * listener.
 */
package com.baidu.travelnew.businesscomponent.location;

import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.location.entity.BCLocationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位组件类 -- 单例
 */
public class BCLocationManager {
    // 定位SDK的核心类
    private LocationClient mLocationClient = null;
    // 地址编码搜索类的对象GeoCoder (GeoCoder)
    private GeoCoder mGeoCoder = null;
    // 定位后获取商圈使用的GeoCoder
    private GeoCoder mBusinessGeoCoder = null;

    // POI搜索相关
    private PoiSearch mPoiSearch = null;

    // 单例
    private volatile static BCLocationManager mInstance;
    // 定位成功后的监听者
    private ILocationListener mLocationListener;
    // 反Geo成功后的监听者
    private IReverseGeoListener mReverseGeoListener;
    // POI查询成功后的监听者
    private IPoiSearchListener mPoiSearchListener;
    // 地址信息
    private BCLocationEntity mEntity;

    /**
     * Private so that callers go through instance(), which keeps one shared set of SDK objects and
     * listeners.
     */
    private BCLocationManager() {
    }

    // 单例
    public static BCLocationManager instance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // volatile field lets other threads see the instance only after it is fully constructed.
        if (mInstance == null) {
            synchronized (BCLocationManager.class) {
                if (mInstance == null) {
                    mInstance = new BCLocationManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化方法 --- 初始化百度地图的Sdk
     */
    public void init() {
        // Initializes the map SDK with the application context, which the GeoCoder and PoiSearch
        // objects created later rely on.
        SDKInitializer.initialize(BCBaseApplication.instance());
    }

    /**
     * 发起定位请求
     */
    public void startLocation(ILocationListener listener) {
        // Replaces any earlier listener, so only the most recent caller receives the result of a
        // pending fix.
        mLocationListener = listener;
        if (mLocationClient == null) {
            initLocationClient();
        }
        if (mLocationClient != null) {
            // Fixes arrive in LocationListener, which stops the client after the first non-null
            // fix, so each call yields one result.
            mLocationClient.start();
        }
    }

    /**
     * 停止定位 可以多次调用
     */
    public void stopLocation() {
        // Stops updates but keeps the client, so the next startLocation restarts it without
        // building and registering a new one.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    /**
     * 销毁定位资源
     */
    public void destoryLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();
            // Clearing the client makes the next startLocation build a new client and register a
            // new listener. Clearing the listener means later callbacks find no one to notify.
            mLocationClient = null;
        }
        mLocationListener = null;
    }

    /**
     * 发起反地理编码 查询
     */
    public void reverseGeo(double latitude, double longitude, int pageSize, IReverseGeoListener listener) {
        // A null listener makes the whole call a no-op, with no SDK object created.
        if (listener != null) {
            mReverseGeoListener = listener;
            if (mGeoCoder == null) {
                initGeoCoder();
            }
            if (mGeoCoder != null) {
                // The listener is set again on every call.
                mGeoCoder.setOnGetGeoCodeResultListener(new GeoCoderResultListener()); // 设置反地理编码结果监听
                // Results are delivered to the GeoCoderResultListener set just above.
                mGeoCoder.reverseGeoCode(getReverseGeoCodeOption(new LatLng(latitude, longitude), pageSize));
            }
        }
    }

    /**
     * 释放反地理编码查询的资源
     */
    public void destoryReverseGeo() {
        if (mGeoCoder != null) {
            // Also runs from the success path of GeoCoderResultListener, so the next reverseGeo
            // always starts with a new GeoCoder.
            mGeoCoder.destroy();
            mGeoCoder = null;
        }
        mReverseGeoListener = null;
    }

    /**
     * POI查询
     */
    public void poiSearch(String city, String keyword, int pageNum, int pageCapacity, IPoiSearchListener listener) {
        if (listener != null) {
            // An empty city or keyword fails synchronously through the listener, before any
            // PoiSearch is created.
            if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(keyword)) {
                mPoiSearchListener = listener;
                if (mPoiSearch == null) {
                    initPoiSearch();
                }
                if (mPoiSearch != null) {
                    // 设置检索属性
                    // 发起检索请求
                    mPoiSearch.searchInCity(getPoiCitySearchOption(city, keyword, pageNum, pageCapacity));
                }
            } else {
                listener.onFail();
            }
        }
    }

    /**
     * 回收POI查询的资源
     */
    public void destoryPoiSearch() {
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
            mPoiSearch = null;
        }
        mPoiSearchListener = null;
    }

    public BCLocationEntity getLocationEntity() {
        // Returns the entity from the latest non-null fix, or null before any fix. Its business
        // field is filled only when the business lookup succeeds.
        return mEntity;
    }

    /**
     * 设置百度的定位监听者对象 以及百度地图的参数
     */
    private void initLocationClient() {
        mLocationClient = new LocationClient(BCBaseApplication.instance()); // 百度 定位sdk 的上下文对象
        mLocationClient.setLocOption(getLocationClientOption());
        // The listener is registered once per client. A reused client keeps it.
        mLocationClient.registerLocationListener(new LocationListener()); // 注册监听函数
    }

    /**
     * 初始化GeoCoder
     */
    private void initGeoCoder() {
        mGeoCoder = GeoCoder.newInstance();
    }

    private void initPoiSearch() {
        mPoiSearch = PoiSearch.newInstance();
        // The result listener is attached only here, because the same PoiSearch is reused until
        // destoryPoiSearch.
        mPoiSearch.setOnGetPoiSearchResultListener(new PoiSearchResultListener());
    }

    /**
     * 获取 拼装 的 百度 sdk的 定位参数
     */
    private LocationClientOption getLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置高精度定位
        option.setCoorType("bd09ll"); // 百度经纬度坐标系：bd09ll
        // Requests repeat every 1000 ms, but LocationListener stops the client after the first
        // usable fix.
        option.setScanSpan(1000); // 设置发起定位请求的间隔，需要大于等于1000ms才是有效的
        option.setOpenGps(true); // 使用gps
        option.setLocationNotify(true); // 可选，设置是否当gps有效时按照1S1次频率输出GPS结果，默认关闭
        // 可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认杀死
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false); // 可选，默认false，设置是否收集CRASH信息，默认收集

        // 5 * 60 * 1000 = 300000 ms, which is five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000); // 可选，如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
        option.setEnableSimulateGps(false); // 可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        option.setIsNeedAddress(true); // 需要地址信息
        return option;
    }

    /**
     * 获取反地理编码查询的option
     */
    private ReverseGeoCodeOption getReverseGeoCodeOption(LatLng location, int pageSize) {
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        // pageSize is passed through unchanged from reverseGeo. The business lookup in
        // LocationListener sets none and uses the SDK default.
        option.pageSize(pageSize);
        option.location(location);
        return option;
    }

    /**
     * 获取POI查询的option
     */
    private PoiCitySearchOption getPoiCitySearchOption(String city, String keyword, int pageNum, int pageCapacity) {
        PoiCitySearchOption option = new PoiCitySearchOption();
        option.city(city);
        option.keyword(keyword);
        // false lets results come from outside the given city as well.
        option.cityLimit(false);
        option.pageCapacity(pageCapacity);
        option.pageNum(pageNum);
        return option;
    }

    /**
     * 定位监听者
     */
    private class LocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // For a null fix the client is not stopped, so further fixes can still arrive after
            // onFail.
            if (bdLocation == null) {
                if (mLocationListener != null) {
                    mLocationListener.onFail();
                }
            } else {
                // A new entity replaces the previous one, so getLocationEntity returns this fix
                // even before the business circle arrives.
                mEntity = new BCLocationEntity();
                mEntity.latitude = bdLocation.getLatitude(); // 获取纬度信息
                mEntity.longitude = bdLocation.getLongitude(); // 获取经度信息
                mEntity.address = bdLocation.getAddrStr();
                mEntity.country = bdLocation.getCountry();
                mEntity.province = bdLocation.getProvince();
                mEntity.city = bdLocation.getCity();
                mEntity.district = bdLocation.getDistrict();
                mEntity.street = bdLocation.getStreet();
                // The success callback is sent only from GetBusinessListener. If business is
                // already non-empty, this branch sends neither success nor failure.
                if (TextUtils.isEmpty(mEntity.business)) {
                    // 定位后通过反地理编码获取商圈
                    if (mBusinessGeoCoder == null) {
                        mBusinessGeoCoder = GeoCoder.newInstance();
                    }
                    // The business lookup uses its own GeoCoder, separate from reverseGeo().
                    mBusinessGeoCoder.setOnGetGeoCodeResultListener(new GetBusinessListener()); // 设置获取商圈的反地理编码结果监听
                    ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                    // Reuses the fix's coordinates, which are in the bd09ll system set in the
                    // location options.
                    option.location(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                    mBusinessGeoCoder.reverseGeoCode(option);
                }
                // Makes the location one-shot once a fix has been stored.
                stopLocation();
            }
        }
    }

    /**
     * POI查询
     */
    private class PoiSearchResultListener implements OnGetPoiSearchResultListener {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // A missing result and an SDK error both end in onFail.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                if (mPoiSearchListener != null) {
                    mPoiSearchListener.onFail();
                }
            } else {
                List<PoiInfo> poiList = result.getAllPoi();
                // A successful search with no places is also reported as a failure.
                if (poiList == null || poiList.size() <= 0) {
                    if (mPoiSearchListener != null) {
                        mPoiSearchListener.onFail();
                    }
                } else {
                    // The list is pre-sized to the number of places, one entity for each place.
                    List<BCLocationEntity> locationEntityList = new ArrayList<BCLocationEntity>(poiList.size());
                    for (PoiInfo poiInfo : poiList) {
                        BCLocationEntity locationEntity = new BCLocationEntity();
                        locationEntity.uid = poiInfo.uid;
                        locationEntity.poiName = poiInfo.name;
                        locationEntity.address = poiInfo.address;
                        locationEntity.province = poiInfo.province;
                        locationEntity.city = poiInfo.city;
                        // The place's area is stored as the entity's district.
                        locationEntity.district = poiInfo.area;
                        if (poiInfo.location != null) {
                            locationEntity.latitude = poiInfo.location.latitude;
                            locationEntity.longitude = poiInfo.location.longitude;
                        } else {
                            // -1 marks a place without coordinates. For example, a place whose
                            // location is null becomes (-1, -1) in the list.
                            locationEntity.latitude = -1;
                            locationEntity.longitude = -1;
                        }
                        locationEntityList.add(locationEntity);
                    }
                    if (mPoiSearchListener != null) {
                        mPoiSearchListener.onSuccess(locationEntityList);
                    }
                }
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult result) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult result) {

        }
    }

    /**
     * 反地理编码查询的监听者
     */
    private class GeoCoderResultListener implements OnGetGeoCoderResultListener {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // Failure leaves the GeoCoder and listener in place, so the next reverseGeo reuses
            // them.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                if (mReverseGeoListener != null) {
                    mReverseGeoListener.onFail();
                }
            } else {
                List<PoiInfo> poiList = result.getPoiList();
                if (poiList == null || poiList.size() <= 0) {
                    if (mReverseGeoListener != null) {
                        mReverseGeoListener.onFail();
                    }
                } else {
                    List<BCLocationEntity> locationEntityList = new ArrayList<BCLocationEntity>(poiList.size());
                    for (PoiInfo poiInfo : poiList) {
                        BCLocationEntity locationEntity = new BCLocationEntity();
                        locationEntity.uid = poiInfo.uid;
                        locationEntity.poiName = poiInfo.name;
                        // The business circle and address details come from the whole result, so
                        // every entity in the list gets the same business, country, street and
                        // district. Province and city come from each place.
                        locationEntity.business = result.getBusinessCircle();
                        locationEntity.address = poiInfo.address;
                        ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();
                        if (addressComponent != null) {
                            locationEntity.country = addressComponent.countryName;
                            locationEntity.street = addressComponent.street;
                            locationEntity.district = addressComponent.district;
                        }
                        locationEntity.province = poiInfo.province;
                        locationEntity.city = poiInfo.city;
                        if (poiInfo.location != null) {
                            locationEntity.latitude = poiInfo.location.latitude;
                            locationEntity.longitude = poiInfo.location.longitude;
                        } else {
                            locationEntity.latitude = -1;
                            locationEntity.longitude = -1;
                        }
                        locationEntityList.add(locationEntity);
                    }
                    if (mReverseGeoListener != null) {
                        // The listener is called before destoryReverseGeo clears it. Reversing
                        // this order would lose the callback.
                        mReverseGeoListener.onSuccess(locationEntityList);
                    }
                    // The GeoCoder is released only on success. After a failure or an empty list
                    // it stays for reuse.
                    destoryReverseGeo();
                }
            }
        }
    }

    /**
     * 反地理编码获取商圈的监听者
     */
    private class GetBusinessListener implements OnGetGeoCoderResultListener {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                // A failed business lookup reports onFail even though the fix was stored. The
                // entity stays available through getLocationEntity.
                if (mLocationListener != null) {
                    mLocationListener.onFail();
                }
            } else {
                // An existing business value is kept. Only an empty one is filled from the result.
                if (TextUtils.isEmpty(mEntity.business)) {
                    mEntity.business = result.getBusinessCircle();
                }
                // Releases the GeoCoder used for the business lookup. The next lookup creates a
                // new one. On failure, the GeoCoder is kept.
                if (mBusinessGeoCoder != null) {
                    mBusinessGeoCoder.destroy();
                    mBusinessGeoCoder = null;
                }
                if (mLocationListener != null) {
                    // This is the only place where a location success is delivered, always after
                    // the business step.
                    mLocationListener.onSuccess(mEntity);
                }
            }
        }
    }

    /**
     * 定位结果的监听者
     */
    public interface ILocationListener {
        /**
         * Receives the shared entity from the latest fix, with its business circle when available.
         */
        void onSuccess(BCLocationEntity locationEntity);

        void onFail();
    }

    /**
     * 根据经纬度获取地址 时的监听者
     */
    public interface IReverseGeoListener {
        /**
         * Receives one entity for each nearby place, in SDK order.
         */
        void onSuccess(List<BCLocationEntity> list);

        void onFail();
    }

    /**
     * POI搜索成功 时的监听者
     */
    public interface IPoiSearchListener {
        /**
         * Receives one entity for each place found on the requested page.
         */
        void onSuccess(List<BCLocationEntity> list);

        void onFail();
    }
}
