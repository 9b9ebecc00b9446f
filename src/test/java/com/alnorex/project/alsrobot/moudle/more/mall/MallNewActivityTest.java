/*
 * Tests MallNewActivity, opened from the More tab: the banner, the ranking strip, the paged goods
 * lists, picking a category in CommonCategorySelectActivity and returning its result, searching,
 * refreshing, and the https scheme of its calls. Data arrives asynchronously, so each test waits
 * on a condition that combines adapter presence, row counts and the banner's real page count
 * before asserting. The list helper returns the ListView on a given pager page and is used
 * wherever goods rows are read.
 */
package com.alnorex.project.alsrobot.moudle.more.mall;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.moudle.more.MoreTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.CommonCategorySelectActivity;
import com.alnorex.project.alsrobot.widget.banner.LoopPagerAdapter;
import com.alnorex.project.alsrobot.widget.banner.RollPagerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MallNewActivityTest extends MoreTestBase {

    @Test
    public void showsBannerRankingAndGoodsPagedThenPicksACategoryAndSearchesIt() throws Exception {
        final MallNewActivity mall = fromMoreTab(R.id.mall, MallNewActivity.class);
        final ViewPager pager = (ViewPager) mall.findViewById(R.id.projectPager);
        final View strip = mall.findViewById(R.id.rank_good_hl);
        final RollPagerView banner = (RollPagerView) mall.findViewById(R.id.loop_view_pager);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The pager adapter is checked for null first because it is absent until loading
                // completes; the wait then needs 6 goods, 12 strip texts and a real banner count
                // of 2, which is LoopPagerAdapter's count without its looping copies.
                return pager.getAdapter() != null && rows(list(pager, 0)) == 6 && texts(strip).size() == 12
                        && ((LoopPagerAdapter) ((ViewPager) banner.getChildAt(0)).getAdapter()).getRealCount() == 2;
            }
        });
        List<String> ranking = texts(strip);
        // The strip's first two texts are the top item's name and its points.
        assertEquals(Arrays.asList("Arduino Uno 板", "积分：120"), ranking.subList(0, 2));
        assertTrue(texts(mall.findViewById(R.id.tabs)).containsAll(Arrays.asList("机器人套件", "编程教具", "图书")));
        scrollToEnd(list(pager, 0));
        // Scrolling to the end loads the next page, raising the rows from 6 to 8.
        waitUntil(rowsAre(list(pager, 0), 8));

        // 分类: 左栏「编程教具」, 右栏「Scratch 硬件」; the mall turns to that tab with its goods
        page(pager, 0).findViewById(R.id.mall_category).performClick();
        // The category screen is started for a result, with an intent carrying CATEGORYKEY "mall".
        ShadowActivity.IntentForResult started = shadowOf(mall).getNextStartedActivityForResult();
        assertEquals("mall", started.intent.getStringExtra("CATEGORYKEY"));
        // Robolectric does not launch the started activity, so it is built here from the same
        // intent.
        final CommonCategorySelectActivity select = open(CommonCategorySelectActivity.class, started.intent);
        final ListView left = (ListView) select.findViewById(R.id.category_list);
        waitUntil(rowsAre(left, 3));
        left.performItemClick(row(left, 1), 1, 1);
        // The click on the left column loads the right one, and idle lets that load finish before
        // the right list is read.
        idle();
        ListView right = (ListView) select.findViewById(R.id.mall_category_fragment_list);
        right.performItemClick(row(right, 0), 0, 0);
        assertTrue(select.isFinishing());
        // The result code and intent of the select screen are handed back to the mall by hand,
        // after which it should switch to tab 1 with its 2 goods.
        shadowOf(mall).receiveResult(started.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getCurrentItem() == 1 && rows(list(pager, 1)) == 2;
            }
        });
        assertEquals("分类：Scratch 硬件", ((TextView) page(pager, 1).findViewById(R.id.mall_category)).getText().toString());

        EditText search = (EditText) mall.findViewById(R.id.mall_search_et);
        search.setText("Makey");
        // IME_ACTION_SEARCH submits the query, and the current tab narrows to one matching row.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(rowsAre(list(pager, 1), 1));
        assertEquals("Makey Makey", ((TextView) row(list(pager, 1), 0).findViewById(R.id.goods_title)).getText().toString());
    }

    @Test
    public void searchingBeforeTheCategoriesArriveKeepsTheMallOpen() throws Exception {
        // the search is sent while the categories are still on their way (the looper has not run)
        MallNewActivity mall = Robolectric.buildActivity(MallNewActivity.class).create().get();
        EditText search = (EditText) mall.findViewById(R.id.mall_search_et);
        search.setText("Makey");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(mall.isFinishing());
    }

    @Test
    public void theGoodsCategoriesAndBannerSendTheLoginOverHttps() throws Exception {
        login();
        MallNewActivity mall = fromMoreTab(R.id.mall, MallNewActivity.class);
        final ViewPager pager = (ViewPager) mall.findViewById(R.id.projectPager);
        final View strip = mall.findViewById(R.id.rank_good_hl);
        final RollPagerView banner = (RollPagerView) mall.findViewById(R.id.loop_view_pager);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null && !texts(strip).isEmpty()
                        && ((LoopPagerAdapter) ((ViewPager) banner.getChildAt(0)).getAdapter()).getRealCount() > 0;
            }
        });
        // not Home_getAdvert: the home tab asks for its own banner (no login) over http at the same time
        for (String call : new String[]{"Goods_index", "Goods_getGoodsCate"}) {
            // The call name is the assertion message, so a failure names the request.
            assertEquals(call, "https", server.scheme(call));
        }
    }

    @Test
    public void refreshingAfterASearchWithASpaceRanksTheGoodsFound() throws Exception {
        MallNewActivity mall = fromMoreTab(R.id.mall, MallNewActivity.class);
        final ViewPager pager = (ViewPager) mall.findViewById(R.id.projectPager);
        final View strip = mall.findViewById(R.id.rank_good_hl);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null && rows(list(pager, 0)) == 6 && texts(strip).size() == 12;
            }
        });
        EditText search = (EditText) mall.findViewById(R.id.mall_search_et);
        // The query contains a space; after the refresh the strip must hold only the found item's
        // two texts, so the ranking follows the search.
        search.setText("Arduino Uno");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(rowsAre(list(pager, 0), 1));
        mall.onRefresh();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(strip).size() == 2 && texts(strip).get(0).equals("Arduino Uno 板");
            }
        });
    }

    /**
     * Each pager page has its own listview, so i selects whose goods are read.
     */
    private static ListView list(ViewPager pager, int i) {
        return (ListView) page(pager, i).findViewById(R.id.listview);
    }
}
