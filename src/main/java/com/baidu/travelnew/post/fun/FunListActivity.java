/*
 * Shows a vertical list of items fetched from the FUN_LIST endpoint and returns the one the user
 * taps to the caller. startActivity opens the screen for a result. initViews builds the cancel
 * button and the RecyclerView with its adapter, and initData then posts the request and hands the
 * parsed list to the adapter. Tapping a row calls setActivityResult, which puts the FunEntity
 * under FUN_ENTITY with RESULT_OK and closes the screen; cancel closes it without setting a
 * result.
 */
package com.baidu.travelnew.post.fun;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseActivity;
import com.baidu.travelnew.businesscomponent.network.BCCacheType;
import com.baidu.travelnew.businesscomponent.network.BCHttpCallback;
import com.baidu.travelnew.businesscomponent.network.BCHttpClient;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.network.BCHttpRequest;
import com.baidu.travelnew.businesscomponent.network.BCHttpResponse;
import com.baidu.travelnew.businesscomponent.network.BCHttpType;
import com.baidu.travelnew.post.fun.entity.FunEntity;
import com.baidu.travelnew.post.fun.entity.FunListEntity;

import java.util.List;

public class FunListActivity extends BCBaseActivity {

    /**
     * Request code callers can pass to startActivity; the chosen item comes back in the result
     * intent under FUN_ENTITY.
     */
    public static final int REQUEST_CODE_FUN_LIST = 2000;
    public static final String FUN_ENTITY = "fun_entity";
    private TextView mTxtCancel;
    private RecyclerView mRecyclerView;
    private FunAdapter mFunAdapter;


    /**
     * Uses startActivityForResult so the caller's onActivityResult receives the chosen entity; the
     * request code is passed through unchanged.
     */
    public static void startActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, FunListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_fun_list;
    }
    
    /**
     * A null entity is ignored and the screen stays open; otherwise the entity goes into the
     * result intent, which FunEntity being Serializable allows, and the activity finishes.
     */
    private void setActivityResult(FunEntity funEntity) {
        if (funEntity != null) {
            Intent intent = new Intent();
            intent.putExtra(FUN_ENTITY, funEntity);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void initViews() {
        mTxtCancel = (TextView) findViewById(R.id.btn_cancel);
        // Finishing without setResult leaves the caller with the default result, RESULT_CANCELED.
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        mRecyclerView = (RecyclerView) findViewById(R.id.fun_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with no list, so it reports zero rows until the network response
        // arrives.
        mFunAdapter = new FunAdapter();
        mRecyclerView.setAdapter(mFunAdapter);
    }

    @Override
    protected void initData() {
        BCHttpRequest request = new BCHttpRequest();
        request.setUrl(BCHttpParamter.FUN_LIST);
        // The request is sent as POST with the ONLY_NETWORK cache type, and a new FunListEntity is
        // passed along with the callback; onReponse casts the response entity to that type.
        BCHttpClient.instance().asyncRequest(BCHttpType.POST, BCCacheType.ONLY_NETWORK, request,
                new BCHttpCallback() {
                    @Override
                    public void onReponse(BCHttpRequest request, BCHttpResponse response) {
                        FunListEntity funListEntity = (FunListEntity) response.getEntity();
                        // funList is null when the response had no fun_list entries; getItemCount
                        // then reports zero rows.
                        mFunAdapter.setData(funListEntity.funList);
                        mFunAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(BCHttpRequest request, BCHttpResponse response) {

                    }
                }, new FunListEntity());
    }

    @Override
    protected void release() {

    }
    
    private class FunAdapter extends RecyclerView.Adapter<FunAdapter.FunHolder>{
        private List<FunEntity> mList;

        public FunAdapter() {
        }

        @Override
        public FunHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.layout_fun_item, null);
            return new FunHolder(view);
        }

        @Override
        public void onBindViewHolder(FunHolder holder, int position) {
            FunEntity funEntity = mList.get(position);
            holder.setData(funEntity);
        }

        @Override
        public int getItemCount() {
            return mList != null ? mList.size() : 0;
        }

        public void setData(List<FunEntity> list) {
            this.mList = list;
        }
        
        class FunHolder extends RecyclerView.ViewHolder {
            private TextView mTvFunName;
            private View mItemView;
            
            public FunHolder(View itemView) {
                super(itemView);
                this.mItemView = itemView;
                mTvFunName = (TextView) itemView.findViewById(R.id.fun_title);
            }
            
            /**
             * The click listener is replaced on every bind, so a recycled holder returns the
             * entity it currently shows rather than the one it showed before.
             */
            public void setData(final FunEntity funEntity) {
                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setActivityResult(funEntity);
                    }
                });
                mTvFunName.setText(funEntity.title);
            }
        }
    }
}
