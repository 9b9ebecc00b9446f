// Stand-in for the UMeng social SDK (com.umeng.socialize.UMShareConfig): takes the settings the app
// gives; no platform is reachable, so nothing reads them.
package com.umeng.socialize;

public class UMShareConfig {
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }

    public UMShareConfig isOpenShareEditActivity(boolean open) {
        return this;
    }

    public UMShareConfig setSinaAuthType(int type) {
        return this;
    }
}
