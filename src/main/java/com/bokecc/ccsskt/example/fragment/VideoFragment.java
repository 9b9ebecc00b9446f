package com.bokecc.ccsskt.example.fragment;

import android.support.v4.app.Fragment;

import com.bokecc.ccsskt.example.bridge.OnDisplayInteractionListener;
import com.bokecc.sskt.SubscribeRemoteStream;

/**
 * What the two video layouts (main video, tiling) share: the streams they show and the tap
 * that hides or shows the classroom's bars.
 */
public abstract class VideoFragment extends Fragment {

    final VideoNamesAdapter mAdapter = new VideoNamesAdapter();

    public void addStream(SubscribeRemoteStream stream) {
        mAdapter.streams.add(stream);
        mAdapter.notifyDataSetChanged();
    }

    public void removeStream(SubscribeRemoteStream stream) {
        mAdapter.streams.remove(stream);
        mAdapter.notifyDataSetChanged();
    }

    void animateTopAndBottom() {
        if (getActivity() instanceof OnDisplayInteractionListener) {
            ((OnDisplayInteractionListener) getActivity()).toggleTopAndBottom();
        }
    }
}
