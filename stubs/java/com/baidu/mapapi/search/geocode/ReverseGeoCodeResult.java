// Stand-in for the Baidu Map SDK's ReverseGeoCodeResult: the answer to a point-to-address
// search. The stand-in GeoCoder does no reverse search, so it carries only the error.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
