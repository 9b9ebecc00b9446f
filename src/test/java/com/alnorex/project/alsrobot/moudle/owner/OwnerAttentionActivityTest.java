/*
 * Checks the follows and fans screens, opened either with empty Intents or from the user centre.
 * Logged in as teacher, both list the related user with a mutual-follow state, and the follows
 * request from the user centre goes over https. Logged out, each shows its empty text.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.content.Intent;
import android.widget.ListView;

import com.alnorex.project.alsrobot.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Follows and fans, opened with the Intents the user centre builds (they need no login there). */
public class OwnerAttentionActivityTest extends MessagesTestBase {

    @Test
    public void followsAndFansListTheUsersWithTheirFollowState() throws Exception {
        // Login comes before opening, because the screens load their lists for the session present
        // when they start.
        login("teacher", "abc123");
        OwnerAttentionActivity follows = open(OwnerAttentionActivity.class, new Intent());
        waitForText(follows, "parent");
        List<String> shown = texts(follows.findViewById(R.id.attention_listview));
        // The message shows the whole list, so a failure reveals what was rendered.
        assertTrue(shown.toString(), shown.contains("陪孩子一起学") && shown.contains("互相关注"));
        OwnerFansActivity fans = open(OwnerFansActivity.class, new Intent());
        waitForText(fans, "parent");
        assertTrue(texts(fans.findViewById(R.id.fans_listview)).contains("互相关注"));
    }

    @Test
    public void theFollowsListFromTheUserCentreSendsTheLoginOverHttps() throws Exception {
        login("teacher", "abc123");
        OwnerAttentionActivity follows = fromUserCentre(R.id.attention_count, OwnerAttentionActivity.class);
        waitForText(follows, "parent");
        // server.scheme reports how the named request arrived, here the follows request.
        assertEquals("https", server.scheme("User_user_following"));
    }

    @Test
    public void withoutFollowsOrFansTheyShowTheirEmptyTexts() throws Exception {
        OwnerAttentionActivity follows = open(OwnerAttentionActivity.class, new Intent());
        waitForText(follows, "您还没有关注任何人！");
        OwnerFansActivity fans = open(OwnerFansActivity.class, new Intent());
        waitForText(fans, "暂时没有任何粉丝！");
        // The fans adapter is also checked to be empty, so no stale row sits beside the empty
        // text.
        assertTrue(((ListView) fans.findViewById(R.id.fans_listview)).getAdapter().isEmpty());
    }
}
