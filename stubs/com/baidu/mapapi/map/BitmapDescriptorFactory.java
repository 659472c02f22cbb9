// Stand-in for Baidu's BitmapDescriptorFactory: decodes the app's resources and assets into BitmapDescriptors.
package com.baidu.mapapi.map;

import android.graphics.BitmapFactory;

import com.seltenex.dms.DmsApplication;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(BitmapFactory.decodeResource(DmsApplication.getContext().getResources(), resId));
    }

    public static BitmapDescriptor fromAssetWithDpi(String name) {
        try (InputStream in = DmsApplication.getContext().getAssets().open(name)) {
            return new BitmapDescriptor(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return null;
        }
    }
}
