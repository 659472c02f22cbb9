// Stand-in for PictureSelector's PictureSelectionModel: display options are kept as no-ops; forResult starts
// the device's picker, or its camera writing into the output folder.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

public class PictureSelectionModel {
    private final Activity mActivity;
    private final boolean mCamera;
    private String mFormat = ".jpeg";
    private String mOutputPath;

    PictureSelectionModel(Activity activity, boolean camera) {
        mActivity = activity;
        mCamera = camera;
    }

    /**
     * The options from here through previewEggs are ignored in this stub. PictureSelector applies
     * them in its own picker screen (selection counts, grid, crop, GIF, compression), but the
     * system picker opened here always returns a single image.
     */
    public PictureSelectionModel maxSelectNum(int n) { return this; }

    public PictureSelectionModel minSelectNum(int n) { return this; }

    public PictureSelectionModel imageSpanCount(int n) { return this; }

    public PictureSelectionModel videoSelectionMode(int mode) { return this; }

    public PictureSelectionModel selectionMode(int mode) { return this; }

    public PictureSelectionModel previewImage(boolean b) { return this; }

    public PictureSelectionModel isCamera(boolean b) { return this; }

    public PictureSelectionModel isZoomAnim(boolean b) { return this; }

    public PictureSelectionModel sizeMultiplier(float f) { return this; }

    public PictureSelectionModel enableCrop(boolean b) { return this; }

    public PictureSelectionModel isGif(boolean b) { return this; }

    public PictureSelectionModel minimumCompressSize(int kb) { return this; }

    public PictureSelectionModel compress(boolean b) { return this; }

    public PictureSelectionModel previewEggs(boolean b) { return this; }

    public PictureSelectionModel imageFormat(String suffix) {
        mFormat = suffix;
        return this;
    }

    public PictureSelectionModel setOutputCameraPath(String dir) {
        mOutputPath = dir;
        return this;
    }

    public void forResult(int requestCode) {
        PictureSelector.sCameraPath = null;
        if (!mCamera) {
            mActivity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
            return;
        }
        File dir = TextUtils.isEmpty(mOutputPath) ? mActivity.getExternalFilesDir(null) : new File(mOutputPath);
        if (dir == null) {
            dir = mActivity.getFilesDir();
        }
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + mFormat.toLowerCase());
        PictureSelector.sCameraPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mActivity.startActivityForResult(intent, requestCode);
    }
}
