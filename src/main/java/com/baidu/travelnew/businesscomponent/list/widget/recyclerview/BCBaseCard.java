/*
 * Base for a card that creates and binds view holders for a single card type. It also offers a
 * helper that turns an image's original size into a display height for a given width.
 */
package com.baidu.travelnew.businesscomponent.list.widget.recyclerview;

import android.view.ViewGroup;

import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;

public abstract class BCBaseCard {

	private static final int DEFAULT_CONTENT_HEIGHT = 320;

	/**
	 * 当前card类型
	 */
	public abstract int getCardType();

	/**
	 * 创建ViewHolder
	 */
	public abstract BCBaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType);

	/**
	 * 绑定holder
	 */
	public abstract void onBindViewHolder(BCBaseRecyclerHolder holder, BCBaseRecyclerEntity entity);

	/**
	 * 计算内容高度
	 * @param width 内容宽度
	 * @param imageWidth 图片原始宽度
	 * @param imageHeight 图片原始高度
	 * @param isLimit 是否限制比例
     */
	protected int calculateContentHeight(int width, float imageWidth, float imageHeight, boolean isLimit) {
		int contentHeight = DEFAULT_CONTENT_HEIGHT;
		// Both image sides must be known; otherwise the ratio cannot be computed and the width is
		// used instead.
		if (imageWidth != 0 && imageHeight != 0) {
			float rate = imageWidth / imageHeight;
			contentHeight = DEFAULT_CONTENT_HEIGHT;
			if (isLimit) {
				//对比例进行限制
				if (rate < 36/78f) {
					rate = 36/78f;
				} else if (rate > 169 / 78f) {
					rate = 169 / 78f;
				}
				int calHeight = (int) (width / rate);
				if (calHeight >= DEFAULT_CONTENT_HEIGHT) {
					contentHeight = calHeight;
				}
			} else {
				// Without the limit there is no clamp and no 320 floor; the height follows the
				// image ratio exactly.
				contentHeight = (int) (width / rate);
			}
		} else {
			// The ternary yields the width in every case, giving a square content area.
			contentHeight = width != 0 ? width : 0;
		}
		return contentHeight;
	}
}
