package com.alnorex.project.alsrobot.moudle.owner;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.HomeActivity;
import com.google.gson.JsonObject;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.alnorex.project.alsrobot.bean.AreaInfo;
import com.alnorex.project.alsrobot.moudle.more.mall.HeaderAndFooterRecyclerViewAdapter;
import com.alnorex.project.alsrobot.moudle.owner.binding_manage.AreaSelectActivity;
import com.alnorex.project.alsrobot.moudle.owner.binding_manage.BingdingManageActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the money area's tests: the user tab and binding hub of a logged-in user, the stand-in's records, dialogs. */
public abstract class MoneyTestBase extends AppTestBase {

    /** HomeActivity on the user tab, after logging in as name (saver/money16 has money, cards and addresses). */
    protected static HomeActivity ownerTab(String name, String password) throws Exception {
        HomeActivity home = home();
        login(name, password);
        back(home);
        return onTab(home, R.id.tab_owner);
    }


    protected static HomeActivity saver() throws Exception {
        return ownerTab("saver", "money16");
    }

    /** The binding hub, from the user tab's settings (row my_balance), as saver. */
    protected static BingdingManageActivity hub() throws Exception {
        HomeActivity home = saver();
        home.findViewById(R.id.system_set).performClick();
        OwnerSettingsActivity settings = next(home, OwnerSettingsActivity.class);
        settings.findViewById(R.id.my_balance).performClick();
        return next(settings, BingdingManageActivity.class);
    }

    /** The list holds n items (its header and footer left out). */
    protected static Callable<Boolean> itemsAre(final RecyclerView list, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount() == n;
            }
        };
    }

    /** The stand-in's record of the user named uname. */
    protected static JsonObject user(String uname) {
        return record("users", "uname", uname);
    }

    /** The stand-in's records of table that belong to the user uid 16 (saver) and have field = value. */
    protected static int savers(String table, String field, String value) {
        int n = 0;
        for (JsonObject row : server.table(table)) {
            if (row.get("uid").getAsInt() == 16 && row.get(field).getAsString().equals(value)) n++;
        }
        return n;
    }

    protected static double money(String uname, String field) {
        return user(uname).get(field).getAsDouble();
    }

    /** The texts of the dialog shown last. */
    protected static List<String> dialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Clicks the row of the list whose text (toString, or an area's title) is text, once the list holds it. */
    protected static void pick(final ListView list, final String text) throws Exception {
        final int[] at = {-1};
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ListAdapter adapter = list.getAdapter();
                for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                    Object item = adapter.getItem(i);
                    if (text.equals(item instanceof AreaInfo ? ((AreaInfo) item).getTitle() : String.valueOf(item))) at[0] = i;
                }
                return at[0] >= 0;
            }
        });
        list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], at[0]);
        idle();
    }

    /** Picks province, city and district, level by level, on the region picker. */
    protected static void pickArea(AreaSelectActivity picker, String... titles) throws Exception {
        for (String title : titles) {
            View level = picker.getSupportFragmentManager().findFragmentById(R.id.content).getView();
            pick((ListView) level.findViewById(R.id.refresh_list_view), title);
        }
    }

    /** Hands the result child set back to from, which started it for a result. */
    protected static void returnResult(Activity from, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Clicks the button id of the dialog shown last. */
    protected static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = dialog.findViewById(id);
        button.performClick();
        idle();
    }
}
