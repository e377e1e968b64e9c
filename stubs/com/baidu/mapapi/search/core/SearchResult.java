// Stand-in for the Baidu map SDK (com.baidu.mapapi): the base of every search result, with its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
    /**
     * This stub has only three codes; the SDK's enum has more, such as AMBIGUOUS_KEYWORD.
     */
    public enum ERRORNO {
        NO_ERROR,
        /** The server answered with an error. */
        RESULT_NOT_FOUND,
        /** The server could not be reached or its answer could not be read. */
        NETWORK_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
