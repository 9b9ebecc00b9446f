/*
 * Opens the study records from the user centre and checks that the two seeded records appear in
 * order. It then deletes the first record by long-press and dialog confirmation, and checks both
 * the list and the server's learn_records table.
 */
package com.alnorex.project.alsrobot.moudle.owner.study_recode;

import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.owner.OwnerTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class OwnerStudyRecodeActivityTest extends OwnerTestBase {

    /**
     * row is a child index, so it matches the adapter position only while the list is scrolled to
     * its top.
     */
    private static String title(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.recode_title)).getText().toString();
    }

    @Test
    public void showsWhatTheUserPlayedAndDeletesARecord() throws Exception {
        login();
        OwnerStudyRecodeActivity records = fromUserCentre(R.id.study_recode, OwnerStudyRecodeActivity.class);
        ListView list = (ListView) records.findViewById(R.id.listview);
        waitForRows(list, 2);
        assertEquals("Python 零基础", title(list, 0));
        assertEquals("Scratch 动画入门", title(list, 1));

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitForRows(list, 1);
        assertEquals("Scratch 动画入门", title(list, 0));
        // Only the record with vid 1 is left on the server.
        assertEquals(1, server.table("learn_records").size());
        assertEquals(1, server.table("learn_records").get(0).get("vid").getAsInt());
    }
}
