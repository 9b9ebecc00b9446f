/*
 * Holds a list of strings and shows each one as a padded TextView row in a RecyclerView. add
 * appends one line and reports just that insertion, while set swaps in a whole new list and
 * refreshes every row.
 */
package com.bokecc.dwlivedemo_new.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A list of one-line texts: chat messages, questions. */
public class LineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> lines = new ArrayList<String>();

    public void add(String line) {
        lines.add(line);
        // The new line's position is size - 1; the third line added is reported at position 2.
        notifyItemInserted(lines.size() - 1);
    }

    public void set(List<String> lines) {
        // The caller's list object itself is kept, so later add calls append to that same list.
        this.lines = lines;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        // Padding values are in pixels: 20 left and right, 10 top and bottom.
        text.setPadding(20, 10, 20, 10);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(lines.get(position));
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }
}
