// Stand-in for the Baidu search SDK's TransitRouteResult. Only biking routes are planned by the
// stand-in, so none is ever delivered.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * This stub has no getRouteLines, unlike the SDK's result.
 */
public class TransitRouteResult extends SearchResult {
}
