// Stand-in for the Baidu map SDK's UiSettings. The app only declares a field of this type.
package com.baidu.mapapi.map;

public final class UiSettings {
    private UiSettings() {
    }
}
