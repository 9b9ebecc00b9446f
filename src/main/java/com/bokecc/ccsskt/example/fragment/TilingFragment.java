/*
 * Shows every stream in a two-column grid bound to the adapter from VideoFragment; tiles fill rows
 * left to right, so five streams give three rows with one tile in the last.
 */
package com.bokecc.ccsskt.example.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alnorex.project.alsrobot.R;

import butterknife.ButterKnife;

/**
 * All videos of the room side by side.
 */
public class TilingFragment extends VideoFragment {

    RecyclerView mVideos;
    FrameLayout mReceiveClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cc_fragment_tiling, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mVideos.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mVideos.setAdapter(mAdapter);
        return view;
    }
}
