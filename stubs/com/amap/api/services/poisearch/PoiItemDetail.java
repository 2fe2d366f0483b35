// Stand-in for the AMap services SDK's PoiItemDetail (a parameter type of the listener only).
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
