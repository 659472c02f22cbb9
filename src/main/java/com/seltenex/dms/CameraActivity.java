/*
 * Starts the camera app for a result and reports back the file it wrote. onCreate picks
 * timestamped files under the app's temp directory. It builds capture intents that write there
 * through a FileProvider URI and starts them with request code 1. onActivityResult checks which
 * file is non-empty, sets the result and finishes. Both file fields are saved in
 * onSaveInstanceState and restored in onCreate, so a recreated instance can still match the result
 * to its files.
 */
package com.seltenex.dms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.seltenex.dms.utils.ToolUtil;

import java.io.File;

/**
 * Records a video (CameraType 258) or takes a photo or video (259) with the device's camera app;
 * returns "videoPath" or "imagePath" of the file written.
 */
public class CameraActivity extends Activity {
    private File videoFile;
    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the camera app was open: its result comes to this instance.
            videoFile = new File(savedInstanceState.getString("videoFile"));
            String image = savedInstanceState.getString("imageFile");
            imageFile = image == null ? null : new File(image);
            return;
        }
        String dir = ToolUtil.getFileTempPath();
        long now = System.currentTimeMillis();
        videoFile = new File(dir, "VID_" + now + ".mp4");
        // EXTRA_DURATION_LIMIT is in seconds, so the Max_Duration extra in milliseconds is divided
        // by 1000; the default 10000 ms becomes 10 s.
        Intent video = output(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), videoFile)
                .putExtra(MediaStore.EXTRA_DURATION_LIMIT, getIntent().getIntExtra("Max_Duration", 10000) / 1000);
        Intent start = video;
        // For type 259, a chooser leads with the photo intent and offers the video intent as an
        // extra choice; both files share the same timestamp.
        if (getIntent().getIntExtra("CameraType", 258) == 259) {
            imageFile = new File(dir, "IMG_" + now + ".jpg");
            start = Intent.createChooser(output(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), imageFile), null)
                    .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{video});
        }
        startActivityForResult(start, 1);
    }

    private Intent output(Intent intent, File file) {
        // The authority is the package name plus .fileprovider; the grant flags let the camera app
        // write the file behind the URI.
        return intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("videoFile", videoFile.getAbsolutePath());
        outState.putString("imageFile", imageFile == null ? null : imageFile.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Video is checked first, so a non-empty video file wins even in mode 259; an empty or
        // absent file counts as nothing captured.
        if (resultCode == RESULT_OK && videoFile.length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra("videoPath", videoFile.getAbsolutePath()));
        } else if (resultCode == RESULT_OK && imageFile != null && imageFile.length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra("imagePath", imageFile.getAbsolutePath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
