package com.baidu.travelnew.businesscomponent.list.widget.recyclerview.tpye;

/**
 * Kind of layout manager a list uses.
 */
public enum BCLayoutManagerType {
    LINEAR_LAYOUT,
    GRID_LAYOUT,
    STAGGERED_GRID_LAYOUT
}
