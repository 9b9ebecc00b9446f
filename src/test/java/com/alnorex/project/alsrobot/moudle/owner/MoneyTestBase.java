package com.alnorex.project.alsrobot.moudle.owner;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.HomeActivity;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** Steps of the money area's tests: the user tab of a logged-in user, the stand-in's records, dialogs. */
public abstract class MoneyTestBase extends AppTestBase {

    /** HomeActivity on the user tab, after logging in as name (saver/money16 has money, cards and addresses). */
    protected static HomeActivity ownerTab(String name, String password) throws Exception {
        HomeActivity home = home();
        loginAs(name, password);
        back(home);
        home.findViewById(R.id.tab_owner).performClick();
        idle();
        return home;
    }

    /** Logs in through LoginActivity, as the user does. */
    protected static void loginAs(String name, String password) throws Exception {
        final LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.user_name, name);
        type(login, R.id.password, password);
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }

    protected static HomeActivity saver() throws Exception {
        return ownerTab("saver", "money16");
    }

    /** The stand-in's record of the user named uname. */
    protected static JsonObject user(String uname) {
        for (JsonObject user : server.table("users")) {
            if (user.get("uname").getAsString().equals(uname)) return user;
        }
        return null;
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

    /** Waits until the activity's window shows all the texts. */
    protected static void waitTexts(final Activity activity, final String... wanted) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                List<String> shown = texts(activity.getWindow().getDecorView());
                for (String text : wanted) {
                    if (!shown.contains(text)) return false;
                }
                return true;
            }
        });
    }

    protected static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /** The texts of the dialog shown last. */
    protected static List<String> dialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Clicks the button id of the dialog shown last. */
    protected static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = dialog.findViewById(id);
        button.performClick();
        idle();
    }
}
