/*
 * Callback that receives the position of a clicked data item.
 */
package com.baidu.travelnew.businesscomponent.listener;

/**
 * 数据项的点击事件
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
