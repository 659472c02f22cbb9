// Stand-in for PictureSelector's PictureMimeType: the image choice constant and the mime classification.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }

    /** 1 image, 2 video, 3 audio, 0 anything else. */
    public static int isPictureType(String mime) {
        if (mime == null) {
            return 0;
        }
        return mime.startsWith("image/") ? 1 : mime.startsWith("video/") ? 2 : mime.startsWith("audio/") ? 3 : 0;
    }
}
