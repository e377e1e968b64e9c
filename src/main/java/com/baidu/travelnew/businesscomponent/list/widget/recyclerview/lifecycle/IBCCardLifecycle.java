package com.baidu.travelnew.businesscomponent.list.widget.recyclerview.lifecycle;

import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCBaseRecyclerHolder;

/**
 * A card that follows its list's host: resume, pause, and the recycling of its holders.
 */
public interface IBCCardLifecycle {
    void onResume(BCBaseRecyclerHolder holder);

    void onPause(BCBaseRecyclerHolder holder);

    void onRecycle(BCBaseRecyclerHolder holder);
}
