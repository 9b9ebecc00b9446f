/*
 * Lays out the videos as one named main area above a horizontal row of tiles. onCreateView
 * attaches the adapter from VideoFragment to a horizontal list. addStream adds through the base
 * class and then titles the main area with the user name of the first stream in the list.
 */
package com.bokecc.ccsskt.example.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.bokecc.sskt.SubscribeRemoteStream;

import butterknife.ButterKnife;

/**
 * One large video (the first stream, the teacher's as a rule) above a row of small ones.
 */
public class MainVideoFragment extends VideoFragment {

    RecyclerView mVideos;
    RelativeLayout mMainVideoLayout;
    RelativeLayout mMainVideoTop;
    LinearLayout mTopUserInfoLayout;
    TextView mMainVideoName;
    RelativeLayout mSurfaceContainer;
    RelativeLayout mOtherLayout;
    ImageView mMicClose;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cc_fragment_main_video, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Not reversed, so streams run left to right in the order they were added.
        mVideos.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mVideos.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void addStream(SubscribeRemoteStream stream) {
        super.addStream(stream);
        // After the base add the list holds at least one stream, so index 0 exists; the name shown
        // is that of the earliest added stream still in the list.
        mMainVideoName.setText(mAdapter.streams.get(0).getUserName());
    }
}
