/*
 * Turns the list of subscribed streams into one plain TextView per stream, showing its user name.
 * VideoFragment adds and removes streams in the list and then notifies the adapter. Items are
 * bound by position, so the list order is the display order.
 */
package com.bokecc.ccsskt.example.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bokecc.sskt.SubscribeRemoteStream;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of the room as tiles named after their users (no picture is drawn here).
 */
class VideoNamesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-visible so the video fragments read and change it directly; each change must be
     * followed by a notify call for the list to redraw.
     */
    final List<SubscribeRemoteStream> streams = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // The padding values are pixels, not dp.
        view.setPadding(16, 16, 16, 16);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(streams.get(position).getUserName());
    }

    @Override
    public int getItemCount() {
        return streams.size();
    }
}
