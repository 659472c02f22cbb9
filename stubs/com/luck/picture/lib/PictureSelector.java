// Stand-in for PictureSelector 2.x: the device's picker and camera through intents, and the picked file as result.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    static Context sContext;
    static String sCameraPath;
    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
        sContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * mimeType is ignored in this stub, so both the gallery and the camera offer images only.
     * PictureSelector also offers video or audio depending on this argument.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mActivity, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(mActivity, true);
    }

    /** The picked image (data Uri) or the photo the camera wrote; empty when there is neither. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // At most one item is returned in this stub. PictureSelector returns every file the user
        // selected.
        List<LocalMedia> result = new ArrayList<>();
        Uri uri = data == null ? null : data.getData();
        String path = null;
        if (uri != null && "file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else if (uri != null && sContext != null) {
            Cursor c = sContext.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (c != null) {
                int column = c.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column >= 0 && c.moveToFirst()) {
                    path = c.getString(column);
                }
                c.close();
            }
        }
        // Camera result: the file the camera was told to write.
        if (path == null && sCameraPath != null && new File(sCameraPath).length() > 0) {
            path = sCameraPath;
        }
        if (path != null) {
            result.add(new LocalMedia(path, mimeOf(path)));
        }
        return result;
    }

    private static String mimeOf(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
            case "gif":
            case "webp":
            case "bmp":
            case "heic":
                return "image/" + ext;
            case "mp4":
                return "video/mp4";
            default:
                return "";
        }
    }
}
