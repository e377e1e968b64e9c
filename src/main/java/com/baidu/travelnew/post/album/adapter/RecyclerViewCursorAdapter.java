/*
 * Binds rows by position. onBindViewHolder moves the cursor to the row and hands it to the
 * subclass, and swapCursor replaces the data and redraws every row.
 */
package com.baidu.travelnew.post.album.adapter;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter whose rows are the rows of a Cursor. The cursor belongs to its loader, so
 * swapping does not close the old one.
 */
public abstract class RecyclerViewCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Cursor mCursor;

    /**
     * The constructor is package-private, so subclasses must live in this package. A null cursor
     * means zero rows.
     */
    RecyclerViewCursorAdapter(Cursor c) {
        mCursor = c;
    }

    protected abstract void onBindViewHolder(VH holder, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // If the move fails, for example at a position past the end, nothing is bound and the
        // holder keeps its old content.
        if (mCursor != null && mCursor.moveToPosition(position)) {
            onBindViewHolder(holder, mCursor);
        }
    }

    @Override
    public int getItemCount() {
        // A closed cursor counts as empty, so rows are never read from it.
        return mCursor != null && !mCursor.isClosed() ? mCursor.getCount() : 0;
    }

    public void swapCursor(Cursor newCursor) {
        // Passing the same instance again skips the full redraw.
        if (newCursor == mCursor) {
            return;
        }
        mCursor = newCursor;
        notifyDataSetChanged();
    }
}
