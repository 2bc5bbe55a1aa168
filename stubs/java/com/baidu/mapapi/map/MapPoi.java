// Stand-in for the Baidu Map SDK's MapPoi: a point of interest the user clicked on the map. The
// stand-in draws no points of interest, so it carries nothing.
package com.baidu.mapapi.map;

public class MapPoi {
}
