// Stand-in for the UMeng social SDK (com.umeng.socialize.media.WBShareCallBackActivity): the Weibo
// share callback screen; with no Weibo client it has nothing to receive and closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
