/*
 * Sets up a replay screen from the DWLiveReplay singleton's room and template, with
 * ReplayPlayerManager handling the controls over the video. Tab pages are plain DocView and
 * RecyclerView instances made in code, one for each feature the template enables, and are tied to
 * radio tags through PcLivePlayActivity.bindTags. If the template enables none, the whole info
 * area is hidden. Orientation changes reuse PcLivePlayActivity.turnScreen, and back first returns
 * from landscape.
 */
package com.bokecc.dwlivedemo_new.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alnorex.project.alsrobot.R;
import com.bokecc.dwlivedemo_new.manage.ReplayPlayerManager;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.widget.DocView;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * CC replay, opened with no extras after DWLiveReplay has logged in: the room, the recording and
 * the template come from the DWLiveReplay singleton. The player controls (ReplayPlayerManager) are
 * over the video; below it, the tabs the template has. The stand-in SDK plays nothing, and its
 * recording carries no chat or questions.
 */
public class ReplayActivity extends AppCompatActivity {

    TextureView mPlayerContainer;
    RelativeLayout playerControlLayout;
    RelativeLayout rlLiveInfosLayout;
    ProgressBar pcPortraitProgressBar;
    RadioGroup tagRadioGroup;
    RadioButton docTag;
    RadioButton chatTag;
    RadioButton qaTag;
    ViewPager infoLayoutContainer;

    private View topLayout;
    private ReplayPlayerManager playerManager;
    private boolean isLandscape;
    /**
     * Saved once in onCreate, before any change, so setScreen(false) can restore it.
     */
    private int portraitTopHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replay);
        ButterKnife.bind(this);
        DWLiveReplay replay = DWLiveReplay.getInstance();
        playerManager = new ReplayPlayerManager(this, playerControlLayout, replay.getRoomInfo());
        topLayout = findViewById(R.id.rl_pc_live_top_layout);
        // Read before setScreen can replace the height with MATCH_PARENT.
        portraitTopHeight = topLayout.getLayoutParams().height;

        TemplateInfo template = replay.getTemplateInfo();
        List<View> pages = new ArrayList<View>();
        List<RadioButton> tags = new ArrayList<RadioButton>();
        if (template.hasDoc()) {
            // The pages are bare views made in code, with no layout inflated; pages and tags still
            // grow in step.
            pages.add(new DocView(this));
            tags.add(docTag);
        }
        if (template.hasChat()) {
            pages.add(new RecyclerView(this));
            tags.add(chatTag);
        }
        if (template.hasQa()) {
            pages.add(new RecyclerView(this));
            tags.add(qaTag);
        }
        // There is no always-present page here, so the lists can be empty; bindTags reads
        // tags.get(0), so it is called only when there is at least one page.
        if (pages.isEmpty()) {
            rlLiveInfosLayout.setVisibility(View.GONE);
        } else {
            PcLivePlayActivity.bindTags(infoLayoutContainer, tagRadioGroup, pages, tags);
        }
        pcPortraitProgressBar.setVisibility(View.GONE);
    }

    /** A tap on the video shows or hides the player controls. */
    public void onPlayOnClick(View v) {
        playerManager.toggleControls();
    }

    public void setScreen(boolean landscape) {
        isLandscape = landscape;
        // Only orientation, the top area's height and the info area change; the same control
        // layout serves both orientations.
        PcLivePlayActivity.turnScreen(this, landscape, topLayout, portraitTopHeight, rlLiveInfosLayout);
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait instead of closing.
        if (isLandscape) {
            setScreen(false);
        } else {
            super.onBackPressed();
        }
    }
}
