package com.alnorex.project.alsrobot;

import android.view.View;

import com.alnorex.project.alsrobot.activity.HomeActivity;

import org.junit.Test;

import java.io.File;

/**
 * The program's start (README): the server stand-in, then HomeActivity; saves a screenshot of
 * the window to target/screens/ and prints the texts that it shows. Not part of the test suite.
 */
public class AppRun extends AppTestBase {

    @Test
    public void run() throws Exception {
        HomeActivity activity = home();
        long end = System.currentTimeMillis() + Long.getLong("app.seconds", 5) * 1000;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(100);
        }
        View window = activity.getWindow().getDecorView();
        File png = screenshot(window, "home");
        System.out.println("Screenshot: " + png);
        System.out.println("Texts shown:");
        for (String text : texts(window)) {
            System.out.println("  " + text);
        }
    }
}
