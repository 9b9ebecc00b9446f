/*
 * Robolectric tests of the city picker opened from the home screen's city button. Each test clicks
 * through to the list and waits for it to fill, then picks cities or starts the location service
 * by hand with the intent the screen started. The outcome is read from the relocate button's text
 * and the stored preferences. Geocoder is shadowed so that a reverse lookup of any nonzero
 * position gives one fixed locality, and static flags on the shadow let a test slow the lookup or
 * see whether it ran. Each test must assign the home field before openCities reads it, and the
 * @After hook puts the shadow back to a fast network.
 */
package com.alnorex.project.alsrobot.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.SearchTestBase;
import com.alnorex.project.alsrobot.moudle.home.city.City;
import com.alnorex.project.alsrobot.moudle.home.city.LocationService;
import com.alnorex.project.alsrobot.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = CityListActivityTest.BeijingGeocoder.class)
public class CityListActivityTest extends SearchTestBase {

    /** The geocoder answers every position but 0,0 (no fix) with 北京市; on a slow network 3 s later. */
    @Implements(Geocoder.class)
    public static class BeijingGeocoder {
        /**
         * Static because Robolectric creates the shadow instance itself, so tests can only reach
         * it through the class; volatile because the lookup may run on another thread while the
         * test thread reads answered.
         */
        static volatile boolean slowNetwork, answered;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws InterruptedException {
            // The sleep comes before answered is set, so answered stays false for the whole delay;
            // the slow-network test depends on that order.
            if (slowNetwork) Thread.sleep(3000);
            answered = true;
            // Exactly 0,0 counts as no fix and yields an empty list, so the code under test gets
            // no locality at all.
            if (latitude == 0 && longitude == 0) return Collections.emptyList();
            Address address = new Address(Locale.CHINA);
            address.setLocality("北京市");
            return Collections.singletonList(address);
        }
    }

    /**
     * Set by every test before openCities, which clicks this activity's city button.
     */
    private HomeActivity home;

    @After
    public void fastNetwork() {
        // Cleared after every test, including one that fails midway, so a slow lookup never
        // carries into the next test.
        BeijingGeocoder.slowNetwork = false;
    }

    private CityListActivity openCities() {
        home.findViewById(R.id.city_btn).performClick();
        // The click must come first, because next looks for the activity that home started.
        return next(home, CityListActivity.class);
    }

    /** The city list, once it holds the header, the 7 hot cities and the 26 letters' cities. */
    private static ListView allCities(CityListActivity cities) throws Exception {
        final ListView list = (ListView) cities.findViewById(R.id.cityListView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Polled because the adapter fills asynchronously: with 1 + 7 + 26 = 34 rows the
                // list is complete.
                return list.getAdapter().getCount() == 26 + 7 + 1;
            }
        });
        return list;
    }

    @Test
    public void picksACityFromTheIndexedListKeepsItAndLocatesAgain() throws Exception {
        home = home();
        final CityListActivity cities = openCities();
        final ListView list = allCities(cities);
        List<String> rows = new ArrayList<String>();
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            rows.add(((City) list.getAdapter().getItem(i)).getTitle());
        }
        // Letter headings are interleaved with the hot cities filed under them, e.g. 北京 comes
        // right after B and 成都 after C.
        assertEquals("[A, B, 北京, C, 成都, D, E, F, G, 广州, H, 杭州, I]", rows.subList(0, 13).toString());

        View letters = cities.findViewById(R.id.letter_view);
        // Splitting the strip into 26 equal bands, 7.5/26 of its height lands in the middle of
        // band 7 (A = 0), which is H; e.g. at a height of 520 px, y = 150 and 150 / 20 = 7.5.
        float y = letters.getHeight() * 7.5f / 26;
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at x = 5 with meta state 0 is enough to show the letter overlay.
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        TextView letter = (TextView) cities.findViewById(R.id.letter_text);
        assertEquals("H", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());

        int hangzhou = rows.indexOf("杭州") + 1;
        // The adapter position is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(hangzhou, null, list), hangzhou, hangzhou);
        assertEquals(true, cities.isFinishing());
        Intent picked = shadowOf(cities).getResultIntent();
        assertEquals("杭州", picked.getStringExtra("CITYNAME"));
        // The pick history is stored as a comma-terminated list of city names.
        assertEquals("杭州,", Utils.getPreferences(cities, "citySelect"));
        // Robolectric does not hand a finished activity's result back on its own, so the result
        // intent and code are delivered to home explicitly before its button text is checked.
        shadowOf(home).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), picked);
        assertEquals("杭州", ((TextView) home.findViewById(R.id.city_btn)).getText().toString());

        final CityListActivity again = openCities();
        GridView history = (GridView) again.findViewById(R.id.city_select_grid);
        // The reopened screen's history grid holds just the one earlier pick.
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("杭州", history.getAdapter().getItem(0));

        Intent locate = relocateToBeijing(again);
        assertEquals(LocationService.class.getName(), locate.getComponent().getClassName());
        // A started service does not run by itself under Robolectric, so it is built with the
        // captured intent and started with startId 1.
        Robolectric.buildService(LocationService.class, locate).create().startCommand(0, 1);
        waitUntil(shows(again, "北京"));
        assertEquals("北京", Utils.getPreferences(again, "city"));
        // The located city is appended after the earlier pick, giving 杭州,北京,.
        assertEquals("杭州,北京,", Utils.getPreferences(again, "citySelect"));
    }

    /** With location off it says so; on mobile data with no known fix it waits for one and shows its city. */
    @Test
    public void locatingReportsLocationOffAndWaitsForAFirstFix() throws Exception {
        home = home();
        final CityListActivity cities = openCities();
        // Takes the service intent the screen started when it opened.
        Intent locate = shadowOf(cities.getApplication()).getNextStartedService();
        LocationManager locations = (LocationManager) cities.getSystemService(Context.LOCATION_SERVICE);
        // With location disabled, the first start must report the service-off message.
        shadowOf(locations).setLocationEnabled(false);
        Robolectric.buildService(LocationService.class, locate).create().startCommand(0, 1);
        // The geocoder shadow answers 北京市 while the button is expected to read 北京.
        waitUntil(shows(cities, "位置信息 服务未开启！"));
        shadowOf(locations).setLocationEnabled(true);
        // Location is re-enabled and a second start (startId 2) runs with no last known fix, so a
        // city can only come from the fix simulated next.
        Robolectric.buildService(LocationService.class, locate).create().startCommand(0, 2);
        shadowOf(locations).simulateLocation(beijing(LocationManager.NETWORK_PROVIDER));
        waitUntil(shows(cities, "北京"));
        assertEquals("北京", Utils.getPreferences(cities, "city"));
    }

    @Test
    public void onMobileDataWithoutANetworkLocationProviderLocatingReportsNoFix() throws Exception {
        home = home();
        CityListActivity cities = openCities();
        Intent locate = shadowOf(cities.getApplication()).getNextStartedService();
        // With the network provider removed, the service has no provider to ask and must report
        // failure.
        shadowOf((LocationManager) cities.getSystemService(Context.LOCATION_SERVICE)).removeProvider(LocationManager.NETWORK_PROVIDER);
        Robolectric.buildService(LocationService.class, locate).create().startCommand(0, 1);
        waitUntil(shows(cities, "定位失败，请重新获取"));
    }

    /** On Wi-Fi the service listens for fixes; once the screen has stopped it, a fix changes nothing. */
    @Test
    public void onWifiTheUpdatesEndWithTheService() throws Exception {
        home = home();
        CityListActivity cities = openCities();
        Intent locate = shadowOf(cities.getApplication()).getNextStartedService();
        shadowOf((ConnectivityManager) cities.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LocationManager locations = (LocationManager) cities.getSystemService(Context.LOCATION_SERVICE);
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, locate).create().startCommand(0, 1);
        // Exactly one update listener shows the service registered for fixes on Wi-Fi.
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
        service.destroy();
        shadowOf(locations).simulateLocation(beijing(LocationManager.NETWORK_PROVIDER));
        // Drains the main looper so any callback the fix could trigger has run before the
        // preference is read.
        idle();
        // The city preference still holds its initial value, so no listener acted on the fix after
        // destroy.
        assertEquals("", Utils.getPreferences(cities, "city"));
    }

    /** On a slow network the city comes once the geocoder answers, and the main thread does not wait for it. */
    @Test
    public void onASlowNetworkLocatingLeavesTheMainThreadFree() throws Exception {
        home = home();
        CityListActivity cities = openCities();
        // Relocating only clicks and collects the intent; the service is not run until the flags
        // below are set.
        Intent locate = relocateToBeijing(cities);
        BeijingGeocoder.slowNetwork = true;
        // Cleared here so the assertion below sees only this start's lookup.
        BeijingGeocoder.answered = false;
        Robolectric.buildService(LocationService.class, locate).create().startCommand(0, 1);
        // Checked straight after startCommand returns: had the lookup run on this thread, the 3 s
        // sleep would have ended and set answered.
        assertFalse("the start command waited for the geocoder", BeijingGeocoder.answered);
        waitUntil(shows(cities, "北京"));
    }

    @Test
    public void theListHeaderPicksNoCityAndLocatingWorksAfterAPause() throws Exception {
        home = home();
        final CityListActivity cities = openCities();
        final ListView list = allCities(cities);
        // Position 0 is the header row, which must leave the screen open.
        clickItem(list, 0);
        assertFalse(cities.isFinishing());

        // The relocate must still reach the screen after back(cities) has been called on it.
        back(cities);
        Intent locate = relocateToBeijing(cities);
        Robolectric.buildService(LocationService.class, locate).create().startCommand(0, 1);
        waitUntil(shows(cities, "北京"));
    }

    /** Gives the device a fix in Beijing, taps relocate, and returns the last service it started. */
    private static Intent relocateToBeijing(CityListActivity cities) {
        LocationManager locations = (LocationManager) cities.getSystemService(Context.LOCATION_SERVICE);
        // A last known fix is set before the click so the service finds a position at once instead
        // of waiting for updates.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, beijing(LocationManager.NETWORK_PROVIDER));
        cities.findViewById(R.id.location_again).performClick();
        Intent locate = null;
        // Drains every started service and keeps the last, so the intent from this click is
        // returned rather than the one from opening the screen.
        for (Intent service; (service = shadowOf(cities.getApplication()).getNextStartedService()) != null; ) {
            locate = service;
        }
        return locate;
    }

    /** A fix in Beijing from the provider. */
    private static Location beijing(String provider) {
        Location fix = new Location(provider);
        // Any nonzero coordinates make the geocoder shadow answer 北京市; these avoid the empty 0,0
        // case.
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        return fix;
    }

    private static Callable<Boolean> shows(final CityListActivity cities, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // The relocate button doubles as the status line: its text carries either the
                // located city or an error message.
                return text.equals(((TextView) cities.findViewById(R.id.location_again)).getText().toString());
            }
        };
    }
}
