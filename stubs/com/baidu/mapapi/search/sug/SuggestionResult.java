// Stand-in for the Baidu search SDK's SuggestionResult: places matching typed text.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
    List<SuggestionInfo> suggestions;

    /** Null when nothing matched. */
    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }

    /**
     * This stub has only key and pt; the SDK's SuggestionInfo also has fields such as city and
     * district.
     */
    public static class SuggestionInfo {
        public String key;
        public LatLng pt;
    }
}
