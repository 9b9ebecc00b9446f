/*
 * Declares an Activity subclass that adds nothing to the base class.
 */
package com.alnorex.project.alsrobot.api;

import android.app.Activity;

public class ShareActivity extends Activity {
}
