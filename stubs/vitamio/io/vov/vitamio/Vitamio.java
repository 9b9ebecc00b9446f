// Stand-in for the Vitamio player library (io.vov.vitamio.Vitamio): there is no native decoder to
// unpack, so initialisation has nothing to do.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}
