package com.alnorex.project.alsrobot.moudle.owner.orders;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.bean.OfflineCourse;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import server.StandInServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Orders and payment: the course records of the seed, as the course screens hand them to BuyActivity. */
public abstract class OrdersTestBase extends AppTestBase {

    /** The seeded record key=value of the list (courses, offline) in stubs/server/data.json. */
    static JSONObject seeded(String list, String key, String value) throws Exception {
        JSONArray all = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getJSONArray(list);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString(key).equals(value)) return all.getJSONObject(i);
        }
        throw new AssertionError(list + " " + value);
    }

    /** BuyActivity as CoursesDetailsActivity and ZhiBoDetailsActivity start it (extra course). */
    static BuyActivity buyCourse(Activity from, int id) throws Exception {
        return open(BuyActivity.class, new Intent(from, BuyActivity.class)
                .putExtra("course", new Courses(seeded("courses", "id", "" + id))));
    }

    /** BuyActivity as OffLineDetailsActivity starts it (extra offline). */
    static BuyActivity buyOffline(Activity from, String courseId) throws Exception {
        return open(BuyActivity.class, new Intent(from, BuyActivity.class)
                .putExtra("offline", new OfflineCourse(seeded("offline", "course_id", courseId))));
    }

    /** The stand-in's own records under the data key, to switch them (server.table gives a copy). */
    @SuppressWarnings("unchecked")
    static List<JsonObject> liveTable(String name) throws Exception {
        Field field = StandInServer.class.getDeclaredField("state");
        field.setAccessible(true);
        Object state = field.get(server);
        Method table = state.getClass().getDeclaredMethod("table", String.class);
        table.setAccessible(true);
        return (List<JsonObject>) table.invoke(state, name);
    }

    /** The stand-in's orders of the user for the kind (3 live, 4 course, 5 offline) and source. */
    static List<JsonObject> orders(int uid, int type, int source) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject order : server.table("orders")) {
            if (order.get("uid").getAsInt() == uid && order.get("order_type").getAsInt() == type
                    && order.get("source_id").getAsInt() == source) found.add(order);
        }
        return found;
    }

    static JsonObject order(int id) {
        return record("orders", "order_id", id);
    }

    /** The list of the tab (0 all ... 5 refunded), once it shows at least n orders. */
    static ListView tab(OrdersActivity orders, int position, final int n) throws Exception {
        Fragment tabs = orders.getSupportFragmentManager().findFragmentById(R.id.content);
        final ListView list = (ListView) tabs.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.projectPager + ":" + position).getView().findViewById(R.id.listview);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() - 1 >= n;
            }
        });
        return list;
    }

    static List<Integer> ids(ListView list) {
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            ids.add(((OrdersBean) list.getAdapter().getItem(i)).getOrder_id());
        }
        return ids;
    }

    /** The row of the order, scrolled into view. */
    static View row(ListView list, int orderId) {
        int position = ids(list).indexOf(orderId);
        for (int i = 0; i < 100 && list.getFirstVisiblePosition() > 0; i++) list.scrollListBy(-50);
        while (position > list.getLastVisiblePosition()) list.scrollListBy(50);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

}
