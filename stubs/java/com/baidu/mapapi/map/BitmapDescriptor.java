// Stand-in for the Baidu Map SDK's BitmapDescriptor: an image for the map, held either as a
// Bitmap or as a drawable resource id.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    private final Bitmap mBitmap;
    private final int mResourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        mBitmap = bitmap;
        mResourceId = resourceId;
    }

    /** The bitmap, or null when the image is a resource. */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    /** The resource id, or 0 when the image is a bitmap. */
    public int getResourceId() {
        return mResourceId;
    }
}
