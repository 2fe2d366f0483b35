// Stand-in for the AMap services SDK's GeocodeResult (a parameter type of the listener only).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
