// Stand-in for the UMeng social SDK (com.umeng.socialize.media.UMImage): an image given by URL. No
// platform is reachable, so nothing reads what it is given.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
