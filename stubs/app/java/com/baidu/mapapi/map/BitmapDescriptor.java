// Stand-in for the Baidu Map SDK (not served): a marker icon, kept as a resource id or a view.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

public class BitmapDescriptor {

    final int resId;
    final View view;
    private Bitmap bitmap;

    BitmapDescriptor(int resId, View view) {
        this.resId = resId;
        this.view = view;
    }

    Bitmap getBitmap(Resources resources) {
        if (bitmap == null && resId != 0) {
            bitmap = BitmapFactory.decodeResource(resources, resId);
        }
        return bitmap;
    }
}
