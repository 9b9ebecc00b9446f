/*
 * Checks the user's document library. It covers loading more rows on scrolling, searching by
 * keyword from the keyboard's search action, downloading from a row, and the tv_wu empty view for
 * a user with no documents. title reads the title text of the row at a given position.
 */
package com.alnorex.project.alsrobot.moudle.owner.article_library;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.moudle.more.MoreTestBase;
import com.alnorex.project.alsrobot.R;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class OwnerArticleLibraryActivityTest extends MoreTestBase {

    @Test
    public void pagesSearchesAndDownloadsMyDocuments() throws Exception {
        login();
        OwnerArticleLibraryActivity mine = fromUserCentre(R.id.my_library, OwnerArticleLibraryActivity.class);
        final ListView list = (ListView) mine.findViewById(R.id.my_article_library_list);
        // The first page shows four rows. Scrolling to the end must load one more, five in all.
        waitUntil(rowsAre(list, 4));
        scrollToEnd(list);
        waitUntil(rowsAre(list, 5));

        EditText search = (EditText) mine.findViewById(R.id.my_article_library_search);
        search.setText("Python");
        // The search action must replace the paged list with the two matches, in the order
        // asserted below.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(rowsAre(list, 2));
        assertEquals("Python 变量教案", title(list, 0));
        assertEquals("Python 函数教案", title(list, 1));

        // The second row's button must change its label to "下载完成" once the download ends. The row
        // is looked up again on every poll.
        row(list, 1).findViewById(R.id.article_button).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "下载完成".equals(((TextView) row(list, 1).findViewById(R.id.article_button)).getText().toString());
            }
        });
    }

    /** teacher has no documents: a search on the empty library asks again and shows the empty text. */
    @Test
    public void searchingAnEmptyLibraryShowsItEmpty() throws Exception {
        login("teacher", "abc123");
        final OwnerArticleLibraryActivity mine = fromUserCentre(R.id.my_library, OwnerArticleLibraryActivity.class);
        final View empty = mine.findViewById(R.id.tv_wu);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        EditText search = (EditText) mine.findViewById(R.id.my_article_library_search);
        search.setText("Python");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The empty view must hide as soon as the search starts and show again when the empty
        // reply arrives, which shows the library was asked again.
        assertEquals(View.GONE, empty.getVisibility());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
    }

    private static String title(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.article_title)).getText().toString();
    }
}
