// Stand-in for the Baidu map SDK (com.baidu.mapapi): the places around a point, nearest first, with the
// business circle and address of the nearest.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    /**
     * There are only three fields here; the SDK's AddressComponent also has province, city and
     * streetNumber.
     */
    public static class AddressComponent {
        public String countryName;
        public String district;
        public String street;
    }

    List<PoiInfo> poiList;
    String businessCircle;
    AddressComponent addressDetail;

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public String getBusinessCircle() {
        return businessCircle;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
