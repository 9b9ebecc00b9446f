/*
 * Tests that tapping the first banner page on home opens WebActivity with the advert title and one
 * of three advert page URLs. It then fetches that URL with HttpURLConnection and checks that the
 * test server answers with the expected page body. The banner pager fills asynchronously, so the
 * test polls until it has a child.
 */
package com.alnorex.project.alsrobot.activity;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.SearchTestBase;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebActivityTest extends SearchTestBase {

    @Test
    public void bannerOpensItsPageFromTheStandIn() throws Exception {
        HomeActivity home = home();
        // The pager is the first child of the loop_view_pager container.
        final ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.loop_view_pager)).getChildAt(0);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return banner.getChildCount() > 0;
            }
        });
        banner.getChildAt(0).performClick();
        WebActivity web = next(home, WebActivity.class);
        assertTrue(texts(web.getWindow().getDecorView()).contains("广告详情"));
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        // Passing the URL as the message shows what was loaded when it matches none of the three
        // advert pages.
        assertTrue(url, url.matches("http://www\\.school\\.example/page/advert[123]\\.html"));

        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        InputStream in = page.getInputStream();
        try {
            // The "\A" delimiter makes Scanner return the whole stream as one token; finally
            // closes the stream even when the assertion fails.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("stand-in page"));
        } finally {
            in.close();
        }
    }
}
