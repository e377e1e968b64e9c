/*
 * Placeholder RecyclerView adapter that reports zero items, creates no view holders and binds
 * nothing. Subclasses must override all three methods to show content.
 */
package com.baidu.travelnew.detail.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class BaseVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
