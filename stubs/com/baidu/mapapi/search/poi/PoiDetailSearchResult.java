// Stand-in for the Baidu map SDK (com.baidu.mapapi): a kind of place search result the app never asks for,
// so never produced; it exists for OnGetPoiSearchResultListener.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
