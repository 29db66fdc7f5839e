// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiDetailResult (the SDK needs
// Android native libraries and Baidu's cloud): named by the listener only.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
