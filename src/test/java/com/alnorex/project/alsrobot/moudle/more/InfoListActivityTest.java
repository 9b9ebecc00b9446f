/*
 * Checks the news screens reached from the More tab. It covers the category tabs in a ViewPager,
 * paging in a category's list, and an article with its read count, inline image and share dialog.
 * It also covers the empty-category message and the lists after the activity is recreated. Waits
 * poll through Callables, because adapters and pages appear only after the data arrive.
 */
package com.alnorex.project.alsrobot.moudle.more;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.more.info.InfoDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

public class InfoListActivityTest extends MoreTestBase {

    @Test
    public void readsTheNewsOfACategoryPageByPageThenAnArticleAndSharesIt() throws Exception {
        final InfoListActivity news = fromMoreTab(R.id.rl_zixun, InfoListActivity.class);
        final ViewPager pager = (ViewPager) news.findViewById(R.id.zixunPager);
        // The pager's adapter stays null until the categories load, so it is tested before page
        // 0's list is read; that page must hold 8 rows.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null && rows((ListView) page(pager, 0).findViewById(R.id.listview)) == 8;
            }
        });
        assertTrue(texts(news.findViewById(R.id.tabs)).containsAll(java.util.Arrays.asList("行业动态", "学校新闻", "比赛通知")));
        final ListView list = (ListView) page(pager, 0).findViewById(R.id.listview);
        // Coming to rest at the end of 8 rows loads one more, the 9th.
        scrollToEnd(list);
        waitUntil(rowsAre(list, 9));

        // Row 8, added by the second page, opens the article titled 教育机器人新标准.
        row(list, 8).performClick();
        final InfoDetailsActivity article = next(news, InfoDetailsActivity.class);
        final TextView title = (TextView) article.findViewById(R.id.tv_content_title);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "教育机器人新标准".equals(title.getText().toString());
            }
        });
        assertEquals("阅读：91", ((TextView) article.findViewById(R.id.tv_read)).getText().toString());
        // The body is Spanned text; it begins with the title sentence and carries exactly one
        // ImageSpan, that is, one inline picture.
        Spanned text = (Spanned) ((TextView) article.findViewById(R.id.tv_content)).getText();
        assertTrue(text.toString().startsWith("教育机器人新标准。"));
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
        article.findViewById(R.id.info_share).performClick();
        // Picking the first share target ends in the cancelled-share toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("SINA 分享取消了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyCategoryTellsSoAndSharingBeforeTheArticleLoadsWaits() throws Exception {
        // Opened with no Intent, the third page's category has no news and shows kc_wu with its
        // empty message.
        final InfoListActivity news = open(InfoListActivity.class, null);
        final ViewPager pager = (ViewPager) news.findViewById(R.id.zixunPager);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null && page(pager, 2).findViewById(R.id.kc_wu).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("暂时没有资讯数据", ((TextView) page(pager, 2).findViewById(R.id.kc_wu)).getText().toString());

        // Article 404 has not loaded when share is tapped, so share only tells the user to wait.
        InfoDetailsActivity article = open(InfoDetailsActivity.class, new Intent().putExtra("id", "404"));
        article.findViewById(R.id.info_share).performClick();
        assertEquals("加载数据中，请稍后。。。", ShadowToast.getTextOfLatestToast());
    }

    /** The news turned (recreated): each tab lists its own category again. */
    @Test
    public void aRecreatedNewsScreenListsEachCategoryAgain() throws Exception {
        InfoListActivity news = fromMoreTab(R.id.rl_zixun, InfoListActivity.class);
        waitForText(news, "暂时没有资讯数据");
        // After recreation, pages are found by FragmentPagerAdapter's tag android:switcher:<pager
        // id>:<position>. Page 0 must list 8 rows again, and page 2 must show the empty message
        // again.
        news = recreate(news);
        FragmentManager fragments = news.getSupportFragmentManager();
        waitUntil(rowsAre((ListView) fragments.findFragmentByTag("android:switcher:" + R.id.zixunPager + ":0")
                .getView().findViewById(R.id.listview), 8));
        waitForText(fragments.findFragmentByTag("android:switcher:" + R.id.zixunPager + ":2").getView(), "暂时没有资讯数据");
    }
}
