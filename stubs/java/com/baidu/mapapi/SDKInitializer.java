// Stand-in for the Baidu Map SDK's SDKInitializer: records that the SDK was initialised, which a
// MapView requires before it is created.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static boolean sInitialized;

    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
