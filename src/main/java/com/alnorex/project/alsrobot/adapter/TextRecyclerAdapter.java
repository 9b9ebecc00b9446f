package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Base of the clickable lists whose row is one text: the row layout's TextView textId shows
 * text(item).
 */
public abstract class TextRecyclerAdapter<T> extends ItemClickRecyclerAdapter<T> {

    private int textId;

    public TextRecyclerAdapter(Context context, int layoutId, int textId) {
        super(context, layoutId);
        this.textId = textId;
    }

    /** The text that the item's row shows. */
    protected abstract CharSequence text(T item);

    @Override
    protected RecyclerView.ViewHolder newHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bind(RecyclerView.ViewHolder holder, T item) {
        ((ViewHolder) holder).text.setText(text(item));
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(textId);
        }
    }
}
