/*
 * Plain holder for a tag or list-page grid cell of type COMMON_LIST_PAGE_CARD. It keeps pid,
 * title, poiName, imgUrl and poiSize in public fields and inherits parse from
 * BCBaseRecyclerEntity.
 */
package com.baidu.travelnew.businesscomponent.multicard.entity;

import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;

/**
 * 标签或列表页grid类型.
 */
public class BCCommonListPageEntity extends BCBaseRecyclerEntity {
    public String pid;
    public String title;
    public String poiName;
    public String imgUrl;
    public long poiSize;

    @Override
    public int getCardType() {
        return BCCardType.COMMON_LIST_PAGE_CARD;
    }
}
