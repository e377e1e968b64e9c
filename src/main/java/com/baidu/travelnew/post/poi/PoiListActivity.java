/*
 * Lets the user pick a nearby place and returns it to the caller as a BCLocationEntity. Loading
 * needs the fine location permission: initData either loads at once or asks for it, a denial shows
 * a dialog that can send the user to the settings screen, and onRestart picks up from there.
 * loadPoiList first gets the device location, then reverse-geocodes it, passing PAGE_SIZE, into
 * places for the adapter. A tapped row or a place returned from PoiSearchActivity goes through
 * setActivityResult, which returns it with RESULT_OK only when it has coordinates.
 */
package com.baidu.travelnew.post.poi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseActivity;
import com.baidu.travelnew.businesscomponent.event.EventConfig;
import com.baidu.travelnew.businesscomponent.location.BCLocationManager;
import com.baidu.travelnew.businesscomponent.location.entity.BCLocationEntity;
import com.baidu.travelnew.businesscomponent.utils.BCPermissionUtil;
import com.baidu.travelnew.businesscomponent.widget.dialog.BCCommonDialog;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.post.poisearch.PoiSearchActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PoiListActivity extends BCBaseActivity {
    /**
     * Only fine location is needed; the same array is used both to check and to request it.
     */
    public static final String[] PERMISSIOMS = {Manifest.permission.ACCESS_FINE_LOCATION};
    public static final String LOCATION_ENTITY = "location_entity";
    /**
     * Request code callers can pass to startActivity; the chosen place comes back under
     * LOCATION_ENTITY, the same key the PoiSearchActivity result is read with.
     */
    public static final int REQUEST_CODE_POI_LIST = 1000;
    private static final int PAGE_SIZE = 100;
    private TextView mTxtCancel;
    private RecyclerView mRecyclerView;
    private PoiAdapter mPoiAdapter;
    /**
     * Device location from the first successful locate; it stays null until then, which both gates
     * the search entry and decides which step loadPoiList runs.
     */
    private BCLocationEntity mLocationEntity;
    private View mSearchLayout;
    /**
     * Set when the user is sent to the permission settings, so onRestart knows the return is from
     * there and rechecks the permission once.
     */
    private boolean mInLocationActivity;

    public static void startActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PoiListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_poi_list;
    }

    @Override
    protected void initViews() {
        mTxtCancel = (TextView) findViewById(R.id.btn_cancel);
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSearchLayout = findViewById(R.id.poi_search_layout);
        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search needs the city of the current location, so taps before the first locate
                // succeeds do nothing.
                if (mLocationEntity != null) {
                    PoiSearchActivity.startActivity(PoiListActivity.this, mLocationEntity.city,
                            PoiSearchActivity.REQUEST_CODE_POI_SEARCH);
                }
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.poi_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mPoiAdapter = new PoiAdapter();
        mRecyclerView.setAdapter(mPoiAdapter);
    }

    @Override
    protected void initData() {
        // With the permission already held, loading starts at once; otherwise the answer arrives
        // in onRequestPermissionsResult.
        if (BCPermissionUtil.isPermissionsGranted(PERMISSIOMS)) {
            loadPoiList();
        } else {
            BCPermissionUtil.requestPermissions(this, PERMISSIOMS);
        }
    }

    @Override
    protected void release() {
        // Calls destoryLocation and destoryReverseGeo on the shared manager, matching the
        // startLocation and reverseGeo calls made by loadPoiList.
        BCLocationManager.instance().destoryLocation();
        BCLocationManager.instance().destoryReverseGeo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the default request code used by requestPermissions is handled, and the grant is
        // rechecked rather than read from grantResults.
        if (requestCode == BCPermissionUtil.DEFAULT_REQUEST_CODE) {
            if (BCPermissionUtil.isPermissionsGranted(PERMISSIOMS)) {
                loadPoiList();
                // After a fresh grant, EVENT_LOCATION_ACCESS is posted on the default EventBus for
                // any subscribers.
                EventBus.getDefault().post(EventConfig.EVENT_LOCATION_ACCESS);
            } else {
                deniedLocationRequestDialog();
            }
        }
    }

    private void deniedLocationRequestDialog() {
        // The dialog cannot be dismissed without a choice: the positive button opens the
        // permission settings and sets mInLocationActivity, and the negative one closes the
        // screen.
        BCCommonDialog dialog = new BCCommonDialog(PoiListActivity.this).builder();
        String positiveButton = getString(R.string.location_dialog_positive_txt);
        String negativeButton = getString(R.string.location_dialog_negative_txt);
        dialog.setMsg(getString(R.string.location_dialog_content_txt));
        dialog.setPositiveButton(positiveButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BCPermissionUtil.goToPermissionSetting(PoiListActivity.this);
                mInLocationActivity = true;
            }
        });
        dialog.setNegativeButton(negativeButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a return from the settings screen is handled here; the flag is cleared first so
        // later restarts skip this check. If the permission is still missing on return, the screen
        // finishes.
        if (mInLocationActivity) {
            mInLocationActivity = false;
            if (BCPermissionUtil.isPermissionsGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                loadPoiList();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A place chosen in PoiSearchActivity goes through the same coordinate check as a tapped
        // row before being returned.
        if (requestCode == PoiSearchActivity.REQUEST_CODE_POI_SEARCH && resultCode == RESULT_OK) {
            BCLocationEntity locationEntity = (BCLocationEntity) data.getSerializableExtra
                    (LOCATION_ENTITY);
            setActivityResult(locationEntity);
        }
    }

    private void setActivityResult(BCLocationEntity locationEntity) {
        // A null entity or a place without a location (-1/-1) shows a toast and keeps the screen
        // open. Otherwise the entity is returned with RESULT_OK.
        if (locationEntity == null || (locationEntity.latitude == -1 && locationEntity.longitude == -1)) {
            BCToast.showCenterToast(getString(R.string.post_poi_incorrect));
        } else {
            Intent intent = new Intent();
            intent.putExtra(LOCATION_ENTITY, locationEntity);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Runs in two passes: with no location yet it starts locating and, on success, stores the
     * result and calls itself again, and that second call takes the reverse-geocode branch. For
     * example, the first call locates the device, and the second requests places near that
     * latitude and longitude.
     */
    private void loadPoiList() {
        if (mLocationEntity == null) {
            BCLocationManager.instance().startLocation(new BCLocationManager.ILocationListener() {
                @Override
                public void onSuccess(BCLocationEntity locationEntity) {
                    mLocationEntity = locationEntity;
                    loadPoiList();
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            BCLocationManager.instance().reverseGeo(mLocationEntity.latitude, mLocationEntity
                    .longitude, PAGE_SIZE, new BCLocationManager.IReverseGeoListener() {
                @Override
                public void onSuccess(List<BCLocationEntity> poiList) {
                    refreshPoiList(poiList);
                }

                @Override
                public void onFail() {

                }
            });
        }
    }

    private void refreshPoiList(List<BCLocationEntity> poiList) {
        // A null or empty result leaves the current rows in place instead of clearing them.
        if (poiList != null && poiList.size() > 0) {
            mPoiAdapter.setData(poiList);
            mPoiAdapter.notifyDataSetChanged();
        }
    }

    private class PoiAdapter extends RecyclerView.Adapter<PoiAdapter.PoiHolder> {

        private List<BCLocationEntity> mList;

        public PoiAdapter() {
        }

        @Override
        public PoiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.layout_poi_item, null);
            return new PoiHolder(view);
        }

        @Override
        public void onBindViewHolder(PoiHolder holder, int position) {
            BCLocationEntity locationEntity = mList.get(position);
            holder.setData(locationEntity);
        }

        @Override
        public int getItemCount() {
            return mList != null ? mList.size() : 0;
        }

        public void setData(List<BCLocationEntity> list) {
            this.mList = list;
        }

        class PoiHolder extends RecyclerView.ViewHolder {
            private TextView mTvPoiName;
            private TextView mTvPoiAddress;
            private View mItemView;

            public PoiHolder(View itemView) {
                super(itemView);
                this.mItemView = itemView;
                mTvPoiName = (TextView) itemView.findViewById(R.id.poi_name);
                mTvPoiAddress = (TextView) itemView.findViewById(R.id.poi_address);
            }

            /**
             * The listener is replaced on each bind, so a recycled row returns the place it
             * currently shows; a tapped row goes through the same coordinate check as a search
             * result.
             */
            public void setData(final BCLocationEntity locationEntity) {
                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setActivityResult(locationEntity);
                    }
                });
                mTvPoiName.setText(locationEntity.poiName);
                mTvPoiAddress.setText(locationEntity.address);
            }
        }
    }
}
