/*
 * One test follows a section download from start to end. It logs in, opens a course's sections,
 * first taps download with nothing selected, then selects section 1 and downloads it after
 * watchOnMobileData. The Button text is polled until it reads 下载完成. The saved record is checked
 * through DBVideoDownload and the file on disk, and the list screen must then open a player for
 * it.
 */
package com.alnorex.project.alsrobot.download;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.db.DBVideoDownload;
import com.alnorex.project.alsrobot.moudle.course.CoursesDetailsActivity;

import org.junit.Test;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import io.vov.vitamio.DBVideoBean;

import static com.alnorex.project.alsrobot.moudle.course.CourseTestBase.sections;
import static com.alnorex.project.alsrobot.moudle.course.CourseTestBase.tapSection;
import static com.alnorex.project.alsrobot.moudle.course.CourseTestBase.watchOnMobileData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DownloadListTest extends AppTestBase {

    @Test
    public void downloadsTheChosenSectionAndPlaysItFromTheList() throws Exception {
        login();
        final CoursesDetailsActivity details = sections("Scratch 动画入门", "认识舞台");
        // With no section selected, download is refused with a toast.
        clickUntilToast(details, R.id.download, "您还没有选择课程，无法下载！");
        tapSection(details, 1);
        // Called before the download click, so the download goes ahead on the mobile-data path.
        watchOnMobileData();
        details.findViewById(R.id.download).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((Button) details.findViewById(R.id.download)).getText().toString().equals("下载完成");
            }
        });
        List<DBVideoBean> saved = DBVideoDownload.getInstance(details).findDBAll(details);
        // Exactly one record shows only the chosen section was saved.
        assertEquals(1, saved.size());
        assertEquals("认识舞台", saved.get(0).getName());
        assertEquals(DownloadManager.STATE_DONE, saved.get(0).getState());
        assertEquals(100, saved.get(0).getProgress());
        // The file name is path and extension joined; a nonzero length shows bytes were written.
        assertTrue(new File(saved.get(0).getPath() + saved.get(0).getExtensions()).length() > 0);

        DownloadList downloads = open(DownloadList.class, new Intent(details, DownloadList.class));
        waitForText(downloads, "下载完成");
        ListView list = (ListView) downloads.findViewById(R.id.download_list);
        // The first row is the only download.
        list.performItemClick(list.getChildAt(0), 0, 0);
        VideoPlayer player = next(downloads, VideoPlayer.class);
        // The player is reached with the section's name; the test expects its 无法播放 message for
        // this file.
        waitForText(player, "认识舞台：无法播放");
    }
}
