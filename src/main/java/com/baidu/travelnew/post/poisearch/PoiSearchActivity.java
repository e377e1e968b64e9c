/*
 * Lets the user search for points of interest in the city the caller passes in, and returns the
 * chosen location as the activity result. Each change to the search box stores the text as the
 * current keyword and, if it is not empty, asks BCLocationManager for one page of results.
 * Successful results are shown only when their keyword still matches the latest text. Before the
 * adapter shows results, entries with a negative latitude or longitude are dropped, and each row
 * highlights every keyword character it contains. Tapping a row returns its entity with RESULT_OK
 * and finishes.
 */
package com.baidu.travelnew.post.poisearch;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseActivity;
import com.baidu.travelnew.businesscomponent.location.BCLocationManager;
import com.baidu.travelnew.businesscomponent.location.entity.BCLocationEntity;
import com.baidu.travelnew.businesscomponent.utils.BCKeyboardUtil;
import com.baidu.travelnew.businesscomponent.widget.edittext.BCCommonEditText;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.post.poi.PoiListActivity;

import java.util.List;

public class PoiSearchActivity extends BCBaseActivity {

    /**
     * Page size sent with each request; mPageNum is never changed here, so only the first page of
     * 20 is ever requested.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Intent extra key that startActivity writes and initViews reads back.
     */
    private static final String CITY_NAME = "city_name";
    public static final int REQUEST_CODE_POI_SEARCH = 1001;

    /**
     * Latest search box text, set in afterTextChanged; search callbacks use it to ignore outdated
     * results, and highLight reads it when rows are bound.
     */
    private String mKeyword;
    private int mPageNum = 0;
    private String mCityName;
    private TextView mTxtCancel;
    private BCCommonEditText mEtSearch;
    private RecyclerView mRecyclerView;

    private PoiAdapter mPoiAdapter;

    /**
     * Uses startActivityForResult so the entity chosen in setActivityResult comes back to the
     * caller under requestCode.
     */
    public static void startActivity(Activity activity, String cityName, int requestCode) {
        Intent intent = new Intent(activity, PoiSearchActivity.class);
        intent.putExtra(CITY_NAME, cityName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_poi_search;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // If no city name arrives, loadPoiList returns early and no search is ever made.
            mCityName = intent.getStringExtra(CITY_NAME);
        }
        mEtSearch = (BCCommonEditText) findViewById(R.id.poi_search);
        // 监听键盘上的“搜索”
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the search action is consumed, and it just hides the keyboard, since
                // searching already happens on every text change.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    BCKeyboardUtil.hideSoftInput(PoiSearchActivity.this);
                    result = true;
                }
                return result;
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    mKeyword = s.toString();
                    if (!TextUtils.isEmpty(mKeyword)) {
                        loadPoiList(s.toString());
                    } else {
                        // Empty text clears the list instead of searching.
                        refreshPoiList(null);
                    }
                }
            }
        });

        mTxtCancel = (TextView) findViewById(R.id.btn_cancel);
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.poi_search_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mPoiAdapter = new PoiAdapter();
        mRecyclerView.setAdapter(mPoiAdapter);

        findViewById(R.id.clear_poi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged, which clears the result list.
                mEtSearch.setText("");
            }
        });

        // The keyboard opens after a 500 ms delay; the isFinishing check skips it if the activity
        // is already closing.
        mEtSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    BCKeyboardUtil.showSoftInput(PoiSearchActivity.this, mEtSearch);
                }
            }
        }, 500);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void release() {
        BCLocationManager.instance().destoryLocation();
        BCLocationManager.instance().destoryPoiSearch();
    }

    private void setActivityResult(BCLocationEntity entity) {
        // Uses the same coordinate rule as refreshPoiList; a rejected entity shows a toast and
        // leaves the activity open.
        if (entity != null && !(entity.latitude < 0) && !(entity.longitude < 0)) {
            Intent intent = new Intent();
            intent.putExtra(PoiListActivity.LOCATION_ENTITY, entity);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            BCToast.showCenterToast(getString(R.string.post_poi_incorrect));
        }
    }

    private void loadPoiList(final String keyword) {
        if (TextUtils.isEmpty(mCityName) || TextUtils.isEmpty(keyword)) {
            return;
        }
        // The request is asynchronous, so keyword is captured for the check in onSuccess. For
        // example, typing "ab" quickly starts searches for "a" and "ab"; if the "a" reply arrives
        // last, mKeyword is "ab" and that reply is ignored.
        BCLocationManager.instance().poiSearch(mCityName, keyword, mPageNum, PAGE_SIZE,
                new BCLocationManager.IPoiSearchListener() {
                    @Override
                    public void onSuccess(List<BCLocationEntity> entities) {
                        if (mKeyword.equals(keyword)) {
                            refreshPoiList(entities);
                        }
                    }

                    @Override
                    public void onFail() {
                        // Failure clears the list whatever keyword the request was for.
                        refreshPoiList(null);
                    }
                });
    }


    private void refreshPoiList(List<BCLocationEntity> entities) {
        // 去除经纬度小于0的数据
        if (entities != null) {
            // Walks backwards so each removal only shifts entries already checked; for [ok, bad,
            // ok], removing index 1 leaves index 0 unvisited but still in place.
            for (int i = entities.size() - 1; i >= 0; i--) {
                BCLocationEntity locationEntity = entities.get(i);
                if (locationEntity.latitude < 0 || locationEntity.longitude < 0) {
                    entities.remove(i);
                }
            }
        }

        // The adapter keeps this list itself (null counts as zero rows), so the removals above act
        // on the list the callback delivered.
        mPoiAdapter.setData(entities);
        mPoiAdapter.notifyDataSetChanged();
    }

    private class PoiAdapter extends RecyclerView.Adapter<PoiAdapter.PoiHolder> {

        private List<BCLocationEntity> mList;

        public void setData(List<BCLocationEntity> list) {
            mList = list;
        }

        @Override
        public PoiHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = View.inflate(viewGroup.getContext(), R.layout.layout_poi_item, null);
            return new PoiHolder(itemView);
        }

        @Override
        public void onBindViewHolder(PoiHolder poiHolder, int position) {
            poiHolder.setData(mList.get(position));
        }

        @Override
        public int getItemCount() {
            return mList != null ? mList.size() : 0;
        }

        class PoiHolder extends RecyclerView.ViewHolder {

            private View mItemView;
            private TextView mTvPoiName;
            private TextView mTvPoiAddress;

            public PoiHolder(View itemView) {
                super(itemView);
                mItemView = itemView;
                mTvPoiName = (TextView) itemView.findViewById(R.id.poi_name);
                mTvPoiAddress = (TextView) itemView.findViewById(R.id.poi_address);
            }

            public void setData(final BCLocationEntity entity) {
                // Holders are recycled, so the click listener is reset on every bind to capture
                // this row's entity.
                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setActivityResult(entity);
                    }
                });
                mTvPoiName.setText(entity.poiName);
                mTvPoiAddress.setText(entity.address);
                // Highlighting runs after setText because highLight reads the text back from the
                // view.
                highLight(mTvPoiName);
                highLight(mTvPoiAddress);
            }

            // 简单粗暴，逐字符高亮搜索框关键字中出现的每个字
            private void highLight(TextView textView) {
                String totalText = textView.getText().toString();
                if (!TextUtils.isEmpty(mKeyword) && !TextUtils.isEmpty(totalText)
                        && !TextUtils.isEmpty(mKeyword.replace(" ", ""))) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(totalText);
                    char[] keywords = mKeyword.toCharArray();
                    char[] totals = totalText.toCharArray();
                    // Compares every keyword character with every text character; keyword "ab" on
                    // text "abba" colours all four positions. A repeated keyword character adds a
                    // second span at the same positions.
                    for (int i = 0; i < keywords.length; i++) {
                        for (int j = 0; j < totals.length; j++) {
                            if (keywords[i] == totals[j]) {
                                builder.setSpan(getColorSpan(), j, j + 1,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    textView.setText(builder);
                }
            }

            private ForegroundColorSpan getColorSpan() {
                // A new span is created for each match, because setting the same span object again
                // moves it instead of adding another.
                return new ForegroundColorSpan(getResources().getColor(R.color.common_orange_FF5C2E));
            }
        }
    }
}
