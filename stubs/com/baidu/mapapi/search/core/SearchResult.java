// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.core.SearchResult (the SDK needs Android
// native libraries and Baidu's cloud): the outcome code every search result carries.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
