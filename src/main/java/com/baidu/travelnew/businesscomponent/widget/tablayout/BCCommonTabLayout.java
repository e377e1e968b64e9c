/*
 * Tab bar that shrinks each tab view to its label's width and centres it with margins, so the
 * indicator spans the text plus a small padding. The TabLayout internals it needs are private, so
 * it reads and writes them by reflection using the library's field names, logging and skipping any
 * lookup that fails. onMeasure runs the resizing pass until one completes, and again whenever a
 * label's text or the selected tab changes. The TextWatcher and the tab listener signal those
 * changes through mIsTextChanged. Selected and unselected labels get different typefaces from
 * TypeFaceHelper.
 */
package com.baidu.travelnew.businesscomponent.widget.tablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.travelnew.businesscomponent.utils.TypeFaceHelper;
import com.baidu.travelnew.corecomponent.utils.CCLogUtil;

import java.lang.reflect.Field;

/**
 *
 * 功能说明：自定义 TabLayout
 */

public class BCCommonTabLayout extends TabLayout implements TextWatcher {

    /**
     * Extra width in pixels added on each side of the text; each margin shrinks by the same
     * amount.
     */
    private static final int INDUCATOR_PADDING = 5;
    /**
     * Set after a full resizing pass. Until then onMeasure keeps retrying and the one-time label
     * setup in changeIndicatorWidth runs.
     */
    private boolean mIsInitIndicator = false;
    /**
     * Raised by textChanged to request another resizing pass; cleared when a pass completes.
     */
    private boolean mIsTextChanged = false;
    /**
     * Handle to the private tab strip. It stays null if the field is absent, which makes
     * changeIndicatorWidth do nothing.
     */
    private Field mTabStripField;

    public BCCommonTabLayout(Context context) {
        super(context);
        init();
    }

    public BCCommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BCCommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first measure gives the tab views their natural widths, which changeIndicatorWidth
        // reads. Measuring again applies the new widths and margins.
        if (!mIsInitIndicator || mIsTextChanged) {
            changeIndicatorWidth();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // 反射获取 mTabStrip
        try {
            mTabStripField = TabLayout.class.getDeclaredField("slidingTabIndicator");
            mTabStripField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        try {
            Field f_TabTextSize = TabLayout.class.getDeclaredField("tabTextSize");
            f_TabTextSize.setAccessible(true);

            Field f_TabTextMultiLineSize = TabLayout.class.getDeclaredField("tabTextMultiLineSize");
            f_TabTextMultiLineSize.setAccessible(true);

            // Copies the single-line text size into the multi-line size so labels that wrap keep
            // the same size.
            f_TabTextMultiLineSize.set(this, f_TabTextSize.get(this));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // 选中与取消选中时切换字体
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                TextView tabTextViewFromTab = getTabTextViewFromTab(tab);
                if (null != tabTextViewFromTab) {
                    tabTextViewFromTab.setTypeface(TypeFaceHelper.getFzlwTypeface(tabTextViewFromTab.getContext()));
                }

                // A new selection swaps typefaces and so changes text widths, so the indicator is
                // resized at the next measure; unselecting alone does not request this.
                textChanged();
            }

            @Override
            public void onTabUnselected(Tab tab) {
                TextView tabTextViewFromTab = getTabTextViewFromTab(tab);
                if (null != tabTextViewFromTab) {
                    tabTextViewFromTab.setTypeface(TypeFaceHelper.getFzlTypeface(tabTextViewFromTab.getContext()));
                }
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
    }

    /**
     * 通过Field 获取tab的TextView
     *
     * @param tab the tab
     *
     * @return the TextView or null if no or error
     */
    public TextView getTabTextViewFromTab (Tab tab) {
        View mView = null;
        try {
            Class<?> tabClass = tab.getClass();
            // Reads the tab's private view field. On failure the error is logged and null is
            // returned.
            Field f_mView = tabClass.getDeclaredField("view");
            f_mView.setAccessible(true);
            mView = (View) f_mView.get(tab);
        } catch (NoSuchFieldException e) {
            CCLogUtil.eTag(e.getMessage());
        } catch (IllegalAccessException e) {
            CCLogUtil.eTag(e.getMessage());
        }

        return (mView == null) ? null : getTabTextViewFromTabView(mView);
    }

    /**
     * 修改Indicator长度
     */
    public void changeIndicatorWidth() {
        if (mTabStripField != null) {
            try {
                LinearLayout tabStrip = LinearLayout.class.cast(mTabStripField.get(this));

                for (int i = 0; i < tabStrip.getChildCount(); i++) {
                    View tabView = tabStrip.getChildAt(i);
                    // Returning early leaves mIsInitIndicator false and mIsTextChanged unchanged,
                    // so the next onMeasure tries again.
                    if (null == tabView) return;//此处的控件还没创建

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();

                    // 通过反射修改TabView的 maxLine
                    modifyTabViewMaxLine(tabView);

                    // Full slot width of the tab, margins included, as measured by the preceding
                    // super.onMeasure.
                    int width = tabView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    TextView contentTextView = getTabTextViewFromTabView(tabView);
                    if (null == contentTextView) return;//此处的textview还没创建

                    // Runs only while mIsInitIndicator is false. It clears the padding, gives the
                    // first tab the selected typeface and the others the unselected one, keeps
                    // labels to one line and starts watching each label's text.
                    if (!mIsInitIndicator) {
                        tabView.setPadding(0, 0, 0, 0);

                        if (i == 0) {
                            contentTextView.setTypeface(TypeFaceHelper.getFzlwTypeface(contentTextView.getContext()));
                        } else {
                            contentTextView.setTypeface(TypeFaceHelper.getFzlTypeface(contentTextView.getContext()));
                        }

                        contentTextView.setMaxLines(1);
                        contentTextView.addTextChangedListener(this);
                    }

                    // Measured with unspecified specs to get the text's natural width regardless
                    // of the current tab width.
                    contentTextView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    int textwidth = contentTextView.getMeasuredWidth();

                    // An unmeasured view ends the pass without setting the flags, so the pass is
                    // retried.
                    if (width <= 0 || textwidth <= 0) {
                        return;
                    }

                    // The slot width is kept while the tab narrows around the text. For example,
                    // width 200 and text 80 give margin 60, then new width 90 with margins of 55
                    // each, and 55 + 90 + 55 = 200.
                    int margin = (width - textwidth) / 2;

                    textwidth += (2 * INDUCATOR_PADDING);
                    lp.width = textwidth;
                    lp.leftMargin = margin - INDUCATOR_PADDING;
                    lp.rightMargin = margin - INDUCATOR_PADDING;
                    tabView.setLayoutParams(lp);
                    tabView.invalidate();
                }
                // Reached only after every tab in the strip was resized.
                mIsInitIndicator = true;
                mIsTextChanged = false;
            } catch (IllegalAccessException e) {
                CCLogUtil.eTag(e.getMessage());
            }
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any label edit schedules a new resizing pass.
        textChanged();
    }

    private void textChanged() {
        // onMeasure reads this flag on its next run and resizes the tabs again.
        mIsTextChanged = true;
        invalidate();
    }

    /**
     * TabView 的 TextView field = mTextView
     *
     * @param tabView the TabView
     *
     * @return the TextView
     */
    private TextView getTabTextViewFromTabView (View tabView) {
        Field mTextView;
        try {
            Class<?> tabViewClass = tabView.getClass();
            // Reads the tab view's private textView field. If it cannot be read, the error is
            // logged and null is returned.
            mTextView = tabViewClass.getDeclaredField("textView");
            mTextView.setAccessible(true);

            TextView contentTextView = TextView.class.cast(mTextView.get(tabView));
            return contentTextView;

        } catch (NoSuchFieldException e) {
            CCLogUtil.eTag(e.getMessage());
        } catch (IllegalAccessException e) {
            CCLogUtil.eTag(e.getMessage());
        }
        return null;
    }

    /**
     * 修改 TabView mDefaultMaxLines = 1
     *
     * @param tabView the TabView
     */
    private void modifyTabViewMaxLine(View tabView) {
        try {
            Class<?> tabViewClass = tabView.getClass();
            Field mDefaultMaxLines = tabViewClass.getDeclaredField("defaultMaxLines");
            mDefaultMaxLines.setAccessible(true);
            // Sets the tab view's default line limit to one so its label is laid out on a single
            // line.
            mDefaultMaxLines.set(tabView, 1);
        } catch (NoSuchFieldException e) {
            CCLogUtil.eTag(e.getMessage());
        } catch (IllegalAccessException e) {
            CCLogUtil.eTag(e.getMessage());
        }
    }
}
