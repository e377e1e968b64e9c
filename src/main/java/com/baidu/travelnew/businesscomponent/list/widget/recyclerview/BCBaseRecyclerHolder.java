/*
 * Base view holder that caches child views by id, so repeated getView calls for the same id search
 * the item view only once.
 */
package com.baidu.travelnew.businesscomponent.list.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public abstract class BCBaseRecyclerHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views;

    public BCBaseRecyclerHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<View>();
    }

    public <T extends View> T getView(int id) {
        View v = views.get(id);
        // A lookup that finds nothing stores null, so the next call searches again.
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        // Unchecked cast; a mismatched T fails with ClassCastException at the caller.
        return (T) v;
    }

}
