// Stand-in for the UMeng social SDK (com.umeng.socialize.media.UMWeb): a web page to share. No
// platform is reachable, so nothing reads what it is given.
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url, String title, String description, UMImage thumb) {
    }
}
