package com.alnorex.project.alsrobot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnorex.project.alsrobot.activity.HomeActivity;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.moudle.more.mall.HeaderAndFooterRecyclerViewAdapter;
import com.alnorex.project.alsrobot.moudle.owner.OwnerFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in (stubs/server) for each test class, and waits for the app's
 * background requests, whose answers arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(new File("stubs/server/data.json"), new File(System.getProperty("tls.dir")));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs what is queued on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activities a test opened; destroyed after it, as leaving the app does. */
    private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @After
    public void closeActivities() throws Exception {
        settle();
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
        idle();
    }

    /** Lets the answers still on their way land while their screens are alive (200 ms quiet, 3 s at most). */
    private static void settle() throws InterruptedException {
        long quiet = System.currentTimeMillis(), end = quiet + 3000;
        while (System.currentTimeMillis() - quiet < 200 && System.currentTimeMillis() < end) {
            idle();
            if (server.busy() > 0) quiet = System.currentTimeMillis();
            Thread.sleep(20);
        }
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Recreates an activity that the test opened, as turning the screen does, and gives the new one. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) return (T) controller.recreate().get();
        }
        throw new IllegalArgumentException("not opened by the test: " + activity);
    }

    /** Brings back an activity that another one covered (stopped, then started again). */
    protected static void back(Activity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) controller.pause().stop().restart().resume();
        }
    }

    /** Opens HomeActivity, as the launcher does. */
    protected static HomeActivity home() {
        return open(HomeActivity.class, null);
    }

    /** HomeActivity turned to its tab (tab_owner, tab_more ...). */
    protected static HomeActivity onTab(HomeActivity home, int tab) {
        home.findViewById(tab).performClick();
        idle();
        return home;
    }

    /** HomeActivity showing the user tab. */
    protected static HomeActivity ownerTab() {
        return onTab(home(), R.id.tab_owner);
    }

    /** Opens the app, and the screen that the entry of its user tab opens. */
    protected static <T extends Activity> T fromUserCentre(int entry, Class<T> screen) {
        return fromUserCentre(home(), entry, screen);
    }

    /** The screen that the entry of home's user tab opens. */
    protected static <T extends Activity> T fromUserCentre(HomeActivity home, int entry, Class<T> screen) {
        onTab(home, R.id.tab_owner);
        OwnerFragment.getInstance().getView().findViewById(entry).performClick();
        return next(home, screen);
    }

    /** Opens the app, its More tab, and the screen the tile opens. */
    protected static <T extends Activity> T fromMoreTab(int tile, Class<T> screen) {
        HomeActivity home = onTab(home(), R.id.tab_more);
        home.findViewById(tile).performClick();
        return next(home, screen);
    }

    /** Logs the seeded user student in through LoginActivity, as the user does. */
    protected static void login() throws Exception {
        login("student", "123456");
    }

    /**
     * Logs the seeded user in through LoginActivity, as the user does. Opened with no Intent, it then starts
     * HomeActivity; that Intent is taken off, so that it is not taken for one that the test waits for.
     */
    protected static void login(String name, String password) throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.user_name, name);
        type(login, R.id.password, password);
        login.findViewById(R.id.login_btn).performClick();
        waitFinishing(login);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the activity that from started last, with the Intent it built. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return (T) open(expected, intent);
    }

    /** Runs the looper until from has started an activity, then opens it (see next). */
    protected static <T extends Activity> T waitForNext(final Activity from, Class<T> expected) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return next(from, expected);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the activity's view id and waits until the toast shows the text. */
    protected static void clickUntilToast(Activity activity, int id, String toast) throws Exception {
        tapUntilToast(activity.findViewById(id), toast);
    }

    /** Clicks the view and waits until the toast shows the text. */
    protected static void tapUntilToast(View view, String toast) throws Exception {
        view.performClick();
        waitForToast(toast);
    }

    /** Clicks the toolbar's menu item; the looper runs before (the menu is built there) and after. */
    protected static void menu(Activity activity, int item) {
        idle();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(30);
        }
    }

    /** As waitUntil, and fails when one run of the main looper holds the main thread a second or more (a frozen screen). */
    protected static void waitUntilSmooth(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            long start = System.currentTimeMillis();
            idle();
            long held = System.currentTimeMillis() - start;
            assertTrue("the main thread was held " + held + " ms", held < 1000);
            if (condition.call()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(30);
        }
    }

    /** Runs the main looper until the activity is finishing. */
    protected static void waitFinishing(final Activity activity) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Runs the main looper until the latest toast is the text. */
    protected static void waitForToast(final String toast) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Runs the main looper until the view shows all the texts. */
    protected static void waitForText(final View view, final String... wanted) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(view).containsAll(Arrays.asList(wanted));
            }
        });
    }

    /** Runs the main looper until the activity's window shows all the texts. */
    protected static void waitForText(Activity activity, String... wanted) throws Exception {
        waitForText(activity.getWindow().getDecorView(), wanted);
    }

    /** Waits until the newest dialog shows the text; returns it. */
    protected static Dialog dialogWith(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The first shown TextView under view with the text. */
    protected static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view, that is its nearest ancestor (or itself) that answers taps, and runs the looper. */
    protected static void click(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    /** Taps the shown text under root (see click). */
    protected static void clickText(View root, String text) {
        View found = find(root, text);
        assertTrue("no " + text + " in " + texts(root), found != null);
        click(found);
    }

    /** Taps the shown text in the activity's window (see click). */
    protected static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** The text of the activity's TextView id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The popup window shown last. */
    protected static PopupWindow popupWindow() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The content of the popup window shown last. */
    protected static View popup() {
        return popupWindow().getContentView();
    }

    /** Taps the row at position of the list (in a popup or on the screen), as the list's adapter shows it. */
    protected static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The rows the list holds (its footer left out). */
    protected static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    protected static Callable<Boolean> rowsAre(final ListView list, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == n;
            }
        };
    }

    /** Scrolls the list to its last row and lets it come to rest there, as a fling to the end does. */
    protected static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        idle();
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Scrolls the list to its last item and lets it come to rest there, as a fling to the end does. */
    protected static void scrollToEnd(RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(list, RecyclerView.SCROLL_STATE_SETTLING);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Scrolls the paged list to its end while the stand-in is out of reach, until the failed page has hidden the footer; then starts the stand-in again. */
    protected static void failNextPage(final RecyclerView list) throws Exception {
        server.stop();
        try {
            scrollToEnd(list);
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    View footer = ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getFooterView();
                    return footer != null && footer.getVisibility() == View.GONE;
                }
            });
        } finally {
            startServer();
        }
    }

    /** The stand-in's seeded data file data/name.json, to change and hand to restartWith. */
    protected static JsonObject area(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/data", name + ".json").toPath()), "UTF-8")).getAsJsonObject();
    }

    /** Starts the stand-in again from a copy of its data whose data/name.json is content; startServer() brings back the seeded one. */
    protected static void restartWith(String name, JsonObject content) throws Exception {
        File dir = Files.createTempDirectory("stand-in").toFile(), data = new File(dir, "data");
        data.mkdir();
        Files.copy(new File("stubs/server/data.json").toPath(), new File(dir, "data.json").toPath());
        for (File file : new File("stubs/server/data").listFiles()) {
            Files.copy(file.toPath(), new File(data, file.getName()).toPath());
        }
        Files.write(new File(data, name + ".json").toPath(), content.toString().getBytes("UTF-8"));
        server.stop();
        server = StandInServer.start(new File(dir, "data.json"), new File(System.getProperty("tls.dir")));
    }

    /** The view of the pager's i-th page (a fragment). */
    protected static View page(ViewPager pager, int i) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** The first record of the stand-in's table whose field has the value, or null. */
    protected static JsonObject record(String table, String field, Object value) {
        for (JsonObject item : server.table(table)) {
            if (item.get(field).getAsString().equals(value.toString())) return item;
        }
        return null;
    }

    /** The texts of the shown TextViews (buttons included) under view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws view into target/screens/NAME.png. */
    protected static File screenshot(View view, String name) throws IOException {
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        File file = new File(System.getProperty("build.dir"), "screens/" + name + ".png");
        file.getParentFile().mkdirs();
        OutputStream os = new FileOutputStream(file);
        try {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        } finally {
            os.close();
        }
        return file;
    }
}
