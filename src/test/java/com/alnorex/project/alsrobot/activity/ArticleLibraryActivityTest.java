package com.alnorex.project.alsrobot.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.moudle.more.MoreTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.db.DBVideoDownload;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import io.vov.vitamio.DBVideoBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticleLibraryActivityTest extends MoreTestBase {

    @Test
    public void picksACategoryExchangesAFreeDocumentAndDownloadsIt() throws Exception {
        login();
        final ArticleLibraryActivity library = fromMoreTab(R.id.library, ArticleLibraryActivity.class);
        final ListView list = (ListView) library.findViewById(R.id.my_article_library_list);
        // The list loads in the background, so the test waits for all eight seeded rows before
        // touching the category label.
        waitUntil(rowsAre(list, 8));

        library.findViewById(R.id.article_library_category).performClick();
        // Robolectric records the startActivityForResult Intent instead of starting it, so the
        // picker is opened with that Intent and sees the library's extras.
        ShadowActivity.IntentForResult started = shadowOf(library).getNextStartedActivityForResult();
        final CommonCategorySelectActivity select = open(CommonCategorySelectActivity.class, started.intent);
        final ListView left = (ListView) select.findViewById(R.id.category_list);
        waitUntil(rowsAre(left, 2));
        left.performItemClick(row(left, 1), 1, 1);
        // Robolectric does not deliver the picker's result itself, so the code and Intent it set
        // are handed to the library here.
        shadowOf(library).receiveResult(started.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The chosen category narrows the list from eight rows to two, and its name replaces the
        // label.
        waitUntil(rowsAre(list, 2));
        assertEquals("比赛资料", ((TextView) library.findViewById(R.id.article_library_category)).getText().toString());

        // The row at 1 stops at the payment toast; the row at 0 is the free one and is exchanged.
        tapUntilToast(button(row(list, 1)), "支付未完成");
        tapUntilToast(button(row(list, 0)), "兑换成功");
        // After the exchange the list reloads, and the button at row 0 must read 下载 before the
        // next click starts a download rather than another exchange.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == 2 && "下载".equals(button(row(list, 0)).getText().toString());
            }
        });
        button(row(list, 0)).performClick();
        // Checked without waiting, so the click itself must raise this toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("开始下载：机器人比赛规则"));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "下载完成".equals(button(row(list, 0)).getText().toString());
            }
        });
        // The download record for document 7 gives the saved path; the file at that path plus .pdf
        // must not be empty.
        for (DBVideoBean saved : DBVideoDownload.getInstance(library).findDBAll(library)) {
            if (saved.getTid().equals("7")) {
                assertTrue(new File(saved.getPath() + ".pdf").length() > 0);
                return;
            }
        }
        throw new AssertionError("no download record for document 7");
    }

    @Test
    public void exchangingNeedsALogin() throws Exception {
        // Opened directly, without login(), so no user is logged in.
        ArticleLibraryActivity library = open(ArticleLibraryActivity.class, null);
        ListView list = (ListView) library.findViewById(R.id.my_article_library_list);
        waitUntil(rowsAre(list, 8));
        tapUntilToast(button(row(list, 0)), "请先登录");
    }

    @Test
    public void theCategorySelectSendsTheLoginOverHttps() throws Exception {
        login();
        ArticleLibraryActivity library = fromMoreTab(R.id.library, ArticleLibraryActivity.class);
        waitUntil(rowsAre((ListView) library.findViewById(R.id.my_article_library_list), 8));
        library.findViewById(R.id.article_library_category).performClick();
        ShadowActivity.IntentForResult started = shadowOf(library).getNextStartedActivityForResult();
        CommonCategorySelectActivity select = open(CommonCategorySelectActivity.class, started.intent);
        waitUntil(rowsAre((ListView) select.findViewById(R.id.category_list), 2));
        assertEquals("https", server.scheme("Doc_getDocCategory"));
    }

    private static TextView button(android.view.View row) {
        return (TextView) row.findViewById(R.id.article_button);
    }
}
