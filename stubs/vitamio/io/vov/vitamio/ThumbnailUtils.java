// Stand-in for the Vitamio player library (io.vov.vitamio.ThumbnailUtils): hands on to Android's.
package io.vov.vitamio;

import android.graphics.Bitmap;

public class ThumbnailUtils {
    public static Bitmap extractThumbnail(Bitmap source, int width, int height, int options) {
        return android.media.ThumbnailUtils.extractThumbnail(source, width, height, options);
    }
}
