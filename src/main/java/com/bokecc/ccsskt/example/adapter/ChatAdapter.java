package com.bokecc.ccsskt.example.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The classroom chat: one line per message, "name: text".
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Holder> {

    private final List<String> mLines = new ArrayList<>();

    public void add(String name, String msg) {
        mLines.add(name + ": " + msg);
        notifyItemInserted(mLines.size() - 1);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setPadding(16, 8, 16, 8);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(mLines.get(position));
    }

    @Override
    public int getItemCount() {
        return mLines.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
