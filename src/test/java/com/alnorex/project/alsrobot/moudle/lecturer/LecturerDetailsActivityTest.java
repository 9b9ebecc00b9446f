/*
 * Checks LecturerDetailsActivity for a fully filled lecturer and an empty one. Both tests collect
 * every text in the window through texts and look for the expected strings, so they do not depend
 * on which view shows each one. The full case also checks that the intro shows only three
 * articles, while the articles tab opened by get_more_article lists four. The empty case checks
 * each section's notice and the articles tab's empty view.
 */
package com.alnorex.project.alsrobot.moudle.lecturer;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LecturerDetailsActivityTest extends LecturerTestBase {

    /** 王老师's intro: text, teaching way, location, courses, albums, the newest three articles; 更多 turns to the articles tab. */
    @Test
    public void showsTheIntroAndTurnsToTheArticlesTab() throws Exception {
        LecturerDetailsActivity page = lecturerPage(lecturerList(), "王老师");
        List<String> shown = texts(page.getWindow().getDecorView());
        for (String text : new String[]{"十年少儿编程教学。", "线上线下均可", "北京", "Scratch 动画入门", "Scratch 游戏设计",
                "课堂瞬间", "比赛现场", "家长如何陪练", "从游戏到算法", "Scratch 的十个小技巧"}) {
            // The failure message includes every shown text, so a failure reveals what was
            // actually on screen.
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        assertEquals(3, ((ListView) page.findViewById(R.id.articlelist)).getAdapter().getCount());

        page.findViewById(R.id.get_more_article).performClick();
        ViewPager pager = (ViewPager) page.findViewById(R.id.projectPager);
        assertEquals(1, pager.getCurrentItem());
        View essays = page(pager, 1);
        ListView list = (ListView) essays.findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getCount());
        // Item 3 is the fourth article, the one not among the three shown on the intro tab.
        assertEquals("孩子为什么要学编程", ((EssayBean) list.getAdapter().getItem(3)).getArtTitle());
        assertEquals(View.GONE, essays.findViewById(R.id.empty).getVisibility());
    }

    /** A lecturer with nothing filled in: the placeholders and each section's notice. */
    @Test
    public void showsPlaceholdersForALecturerWithNothingFilledIn() throws Exception {
        LecturerDetailsActivity page = lecturerPage(lecturerList(), "钱老师");
        List<String> shown = texts(page.getWindow().getDecorView());
        for (String text : new String[]{"主人很懒，什么都没留下。", "线上线下均可", "当前未填写所在地", "暂无课程", "暂无相册", "暂无文章"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // Page 1 of the pager is the articles tab. Here it is read without first turning to it.
        View essays = page(((ViewPager) page.findViewById(R.id.projectPager)), 1);
        assertEquals(View.VISIBLE, essays.findViewById(R.id.empty).getVisibility());
        assertEquals("暂无文章", ((TextView) essays.findViewById(R.id.empty)).getText().toString());
    }
}
