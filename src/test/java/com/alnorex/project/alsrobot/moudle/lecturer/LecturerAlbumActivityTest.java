/*
 * Follows 王老师's first album from the lecturer page into LecturerAlbumActivity, which must list two
 * items. Item 0 is a photo and must open ActivityShowWowImage at index 1/1. Item 1 is a video and
 * must start VideoPlayer, carrying a DBVideoBean under the extra dvb with the expected name and
 * path.
 */
package com.alnorex.project.alsrobot.moudle.lecturer;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.ActivityShowWowImage;
import com.alnorex.project.alsrobot.download.VideoPlayer;

import org.junit.Test;

import java.util.concurrent.Callable;

import io.vov.vitamio.DBVideoBean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LecturerAlbumActivityTest extends LecturerTestBase {

    /** 王老师's album 课堂瞬间: a photo opens in the image viewer, a video in VideoPlayer. */
    @Test
    public void photosOpenInTheImageViewerAndVideosInThePlayer() throws Exception {
        LecturerDetailsActivity page = lecturerPage(lecturerList(), "王老师");
        GridView albums = (GridView) page.findViewById(R.id.photolist);
        // getView with a null convertView builds a fresh row. Clicking that row fires its own
        // click listener, not the grid's item click.
        albums.getAdapter().getView(0, null, albums).performClick();
        LecturerAlbumActivity album = next(page, LecturerAlbumActivity.class);
        assertEquals("课堂瞬间", ((TextView) album.findViewById(R.id.title)).getText().toString());
        final GridView items = (GridView) album.findViewById(R.id.gv);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return items.getAdapter().getCount() == 2;
            }
        });

        items.getAdapter().getView(0, null, items).performClick();
        ActivityShowWowImage image = next(album, ActivityShowWowImage.class);
        // The index 1/1 shows the viewer holds a single image, even though the album has two
        // items.
        assertEquals("1/1", ((TextView) image.findViewById(R.id.wow_index)).getText().toString());

        items.getAdapter().getView(1, null, items).performClick();
        Intent video = shadowOf(album).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), video.getComponent().getClassName());
        DBVideoBean dvb = (DBVideoBean) video.getSerializableExtra("dvb");
        assertEquals("动画演示", dvb.getName());
        assertEquals("http://www.school.example/video/demo1.mp4", dvb.getPath());
    }
}
