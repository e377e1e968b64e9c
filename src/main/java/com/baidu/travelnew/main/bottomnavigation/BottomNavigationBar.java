/*
 * Builds a row of tab views from BottomNavigationItem entries and keeps one of them looking
 * selected at a time. addNavigationItem inflates a view per item and records the item and its
 * image and text views in two parallel lists, so index i in both lists is the same tab; that index
 * is stored as the view's tag. A click reads the tag and asks the registered listener, and only a
 * true answer moves the selection. setupWithViewPager lets page changes drive the same
 * changeStatusToFocus path, so page index and tab index must line up.
 */
package com.baidu.travelnew.main.bottomnavigation;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.travelnew.R;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends LinearLayout implements View.OnClickListener {

    /**
     * Parallel to mHolderList: entries are only ever added to both together, so one index
     * addresses one tab's data and its views.
     */
    private List<BottomNavigationItem> mItemList = new ArrayList<>();
    private List<BottomNavigationViewHolder> mHolderList = new ArrayList<>();
    private OnNavigationItemSelectedListener mListener;

    public BottomNavigationBar(Context context) {
        super(context);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    public void addNavigationItem(BottomNavigationItem item) {
        if (item != null) {
            // Inflated without attaching so it can be set up before addView. An item lacking a
            // text or image resource is still shown, but it gets no click listener and no list
            // entry, so it takes no index and later tags skip it.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_navigation_item, this, false);
            if (item.resIdText != 0 && item.resIdImg != 0) {
                itemView.setOnClickListener(this);
                mItemList.add(item);

                BottomNavigationViewHolder holder = new BottomNavigationViewHolder();
                holder.imageView = (ImageView) itemView.findViewById(R.id.bottom_navigation_item_image);
                holder.textView = (TextView) itemView.findViewById(R.id.bottom_navigation_item_text);
                mHolderList.add(holder);

                holder.textView.setText(item.resIdText);
                // The tag equals the item's index in mItemList; for example, the third valid item
                // gets tag 2, which onClick hands to the listener and to changeStatusToFocus.
                int position = mItemList.size() - 1;
                if (position < 0) {
                    position = 0;
                }
                itemView.setTag(position);
                // An item flagged isFristItem starts with the selected image and color, the others
                // with the unselected ones.
                if (item.isFristItem) {
                    changeStatus(true, item, holder);
                } else {
                    changeStatus(false, item, holder);
                }
                addView(itemView);
            } else {
                addView(itemView);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_navigation_item_layout:
                // The size check confirms both lists are still aligned before the tag is used as
                // an index into them.
                if (mItemList != null && mHolderList != null && mItemList.size() == mHolderList.size()) {
                    int position = (int) view.getTag();
                    // With no listener set, or if it returns false, the click leaves the selection
                    // unchanged.
                    if (mListener != null && mListener.onNavigationItemSelected(position)) {
                        changeStatusToFocus(position);
                    }
                }
                break;
        }
    }

    public void setOnNavigationItemSelectedListener (
            OnNavigationItemSelectedListener listener) {
        mListener = listener;
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(int index);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // Only onPageSelected acts, so the tabs follow completed page changes rather than scroll
        // progress.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                changeStatusToFocus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void changeStatusToFocus(int position) {
        // Out-of-range positions, including any position when no items were added, are ignored.
        if (position < 0 || position >= mItemList.size()) {
            return;
        }
        BottomNavigationItem item = mItemList.get(position);
        BottomNavigationViewHolder holder = mHolderList.get(position);

        changeStatus(true, item, holder);
        holder.imageView.setImageResource(item.resIdImg);
        holder.textView.setTextColor(item.textColor);

        // Every other tab is reset to its unselected image and color, so afterwards only the
        // chosen tab looks selected.
        for (int i = 0; i <= mItemList.size() - 1; i++) {
            if (i != position) {
                changeStatus(false, mItemList.get(i), mHolderList.get(i));
            }
        }
    }

    /**
     * The selected state uses resIdImg and textColor, and the unselected state uses resIdImgUnsel
     * and textColorUnsel.
     */
    private void changeStatus(boolean isSelect, BottomNavigationItem item, BottomNavigationViewHolder holder) {
        if (isSelect) {
            holder.imageView.setImageResource(item.resIdImg);
            holder.textView.setTextColor(item.textColor);
        } else {
            holder.imageView.setImageResource(item.resIdImgUnsel);
            holder.textView.setTextColor(item.textColorUnsel);
        }
    }

    private class BottomNavigationViewHolder {
        public ImageView imageView;
        public TextView textView;
    }

}
