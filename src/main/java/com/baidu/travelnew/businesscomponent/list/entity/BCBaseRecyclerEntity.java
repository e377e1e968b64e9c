/*
 * Base data for one list row; each subclass reports a card type, which picks the card that renders
 * it.
 */
package com.baidu.travelnew.businesscomponent.list.entity;

import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;

public abstract class BCBaseRecyclerEntity extends BCBaseEntity {
    /**
     * 当前列表类型
     */
    public String listType;

    /**
     * 当前item对应card类型
     */
    public abstract int getCardType();

}
