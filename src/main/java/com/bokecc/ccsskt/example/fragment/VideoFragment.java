package com.bokecc.ccsskt.example.fragment;

import android.support.v4.app.Fragment;

import com.bokecc.ccsskt.example.bridge.OnDisplayInteractionListener;
import com.bokecc.sskt.SubscribeRemoteStream;

import butterknife.Unbinder;

/**
 * What the two video layouts (main video, tiling) share: the streams they show, the tap
 * that hides or shows the classroom's bars, and the view binding released with the view.
 */
public abstract class VideoFragment extends Fragment {

    final VideoNamesAdapter mAdapter = new VideoNamesAdapter();
    Unbinder mUnbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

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
