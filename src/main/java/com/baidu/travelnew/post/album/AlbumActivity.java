/*
 * Lets the user pick a local video to preview. Once READ_EXTERNAL_STORAGE is granted,
 * LoadVideoTask queries MediaStore in the background for every video, newest first, and
 * onPostExecute hands the list to AlbumAdapter, which shows it in a vertical four-column grid
 * spaced by GridItemDecoration. Each cell shows a duration and a thumbnail; tapping it opens
 * VideoPreviewActivity only for videos of 5 to 31 seconds, and shows a toast otherwise. The screen
 * slides in and out from the bottom and closes itself when the EVENT_CLOSE_ALBUM string arrives on
 * the event bus.
 */
package com.baidu.travelnew.post.album;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.asyncTask.CommonAsyncTask;
import com.baidu.travelnew.R;
import com.baidu.travelnew.TravelApplication;
import com.baidu.travelnew.businesscomponent.base.BCBaseActivity;
import com.baidu.travelnew.businesscomponent.event.EventConfig;
import com.baidu.travelnew.businesscomponent.image.BCImageLoader;
import com.baidu.travelnew.businesscomponent.utils.BCPermissionUtil;
import com.baidu.travelnew.businesscomponent.utils.BCTimeUtils;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.corecomponent.utils.CCScreenUtil;
import com.baidu.travelnew.post.album.entity.VideoInfoEntiy;
import com.baidu.travelnew.post.preview.VideoPreviewActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 相册选择界面
 */
public class AlbumActivity extends BCBaseActivity {

    /**
     * SPAN_COUNT and ITEM_SPACE also fix the thumbnail size in AlbumHolder, which divides by
     * SPAN_COUNT but hard-codes 50 px of spacing, so change them together.
     */
    private static final int SPAN_COUNT = 4;
    private static final int ITEM_SPACE = 10;
    /**
     * The same array is used both to check and to request the permission, so adding one here
     * covers both paths.
     */
    public static final String[] PERMISSIOMS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private RecyclerView mRecyclerView;
    private TextView mTxtCancel;
    private AlbumAdapter mAlbumAdapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AlbumActivity.class);
        context.startActivity(intent);
    }

    @Override public int getContentLayoutId() {
        return R.layout.activity_album;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is called right after super.onCreate, so the entry runs as a slide up from the
        // bottom, paired with the slide out in finish.
        overridePendingTransition(R.anim.anim_slide_in_bottom, 0);
    }

    /**
     * The cancel button and the close event both end here, so every one of those exits gets the
     * slide-out animation.
     */
    @Override public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.anim_slide_out_bottom);
    }

    @Override protected void initViews() {
        mTxtCancel = (TextView) findViewById(R.id.btn_cancel);
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.album_recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new GridItemDecoration(SPAN_COUNT, ITEM_SPACE));
        mAlbumAdapter = new AlbumAdapter();
        mRecyclerView.setAdapter(mAlbumAdapter);
    }

    @Override protected void initData() {
        // With the permission already held, loading starts at once; otherwise it resumes in
        // onRequestPermissionsResult. If the user denies, nothing loads and the grid stays empty
        // without a toast.
        if (BCPermissionUtil.isPermissionsGranted(PERMISSIOMS)) {
            loadVideo();
        } else {
            BCPermissionUtil.requestPermissions(this, PERMISSIOMS);
        }
    }

    @Override protected void release() {

    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only BCPermissionUtil's default request code is handled, and the granted state is
        // checked again directly rather than read from grantResults.
        if (requestCode == BCPermissionUtil.DEFAULT_REQUEST_CODE) {
            if (BCPermissionUtil.isPermissionsGranted(PERMISSIOMS)) {
                loadVideo();
            }
        }
    }

    private void loadVideo() {
        Handler handler = new Handler(Looper.getMainLooper());
        // Execute runnable on main thread
        handler.post(new Runnable() {
            @Override public void run() {
                new LoadVideoTask().execute();
            }
        });
    }

    private class LoadVideoTask extends CommonAsyncTask<Void, Void, List<VideoInfoEntiy>> {

        /**
         * Any exception from the query is printed and swallowed, and null is returned, which
         * onPostExecute handles the same way as an empty result.
         */
        @Override protected List<VideoInfoEntiy> doInBackground(Void... params) {
            List<VideoInfoEntiy> videoInfoList = null;
            try {
                videoInfoList = getVideoInfoList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return videoInfoList;
        }

        @Override protected void onPostExecute(List<VideoInfoEntiy> videoInfoList) {
            super.onPostExecute(videoInfoList);
            // A null list, an empty list or a missing adapter all show the read-failed toast, so a
            // device with no videos also sees it.
            if (null != videoInfoList && videoInfoList.size() > 0
                    && null != mAlbumAdapter) {
                mAlbumAdapter.setData(videoInfoList);
                // The whole list is replaced at once, so the grid is refreshed in full rather than
                // item by item.
                mAlbumAdapter.notifyDataSetChanged();
            } else {
                BCToast.showCenterToast(getString(R.string.post_read_local_video_failed));
            }
        }

        private List<VideoInfoEntiy> getVideoInfoList() {
            List<VideoInfoEntiy> videoInfoList = null;
            // A null projection requests every column, and with no selection every video row is
            // returned, sorted by DATE_MODIFIED descending so the newest come first.
            Cursor cursor = getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            null, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
            if (null != cursor) {
                // The list is presized to the row count, since each row becomes exactly one entry.
                videoInfoList = new ArrayList<>(cursor.getCount());

                while (cursor.moveToNext()) {
                    VideoInfoEntiy videoInfo = new VideoInfoEntiy();
                    // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent,
                    // and doInBackground catches it.
                    videoInfo.id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    videoInfo.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                    videoInfo.album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
                    videoInfo.artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));

                    videoInfo.displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                    videoInfo.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                    videoInfo.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    // MediaStore stores duration in milliseconds, which is the unit setDuration's
                    // 5-to-31-second check relies on.
                    videoInfo.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    videoInfo.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));

                    videoInfoList.add(videoInfo);
                }
                cursor.close();
            }
            return videoInfoList;
        }
    }

    private class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {

        /**
         * This stays null until setData is called, so getItemCount reports 0 before loading and
         * onBindViewHolder is never reached.
         */
        private List<VideoInfoEntiy> mList;

        public AlbumAdapter() {
        }

        public void setData(List<VideoInfoEntiy> videoInfo) {
            // The caller's list itself is kept, not a copy, and notifyDataSetChanged is left for
            // the caller to invoke.
            this.mList = videoInfo;
        }

        @Override public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(parent.getContext(), R.layout.layout_album_item, null);
            return new AlbumHolder(v);
        }

        @Override public void onBindViewHolder(AlbumHolder holder, int position) {
            // setDuration must run before setThumbnail is used, because the click handler reads
            // the mark visibility that setDuration sets.
            VideoInfoEntiy videoInfo = mList.get(position);
            holder.setDuration(videoInfo.duration);
            holder.setThumbnail(videoInfo.path);
        }

        @Override public int getItemCount() {
            return null != mList ? mList.size() : 0;
        }

        class AlbumHolder extends RecyclerView.ViewHolder {

            private ImageView mThumbnail;
            private TextView mDuration;
            private View mThumbnailMark;
            private int mThumbnailWidth;

            public AlbumHolder(View itemView) {
                super(itemView);
                mThumbnail = (ImageView) itemView.findViewById(R.id.album_item_thumbnail);
                FrameLayout.LayoutParams thumbnailLayoutParams = (FrameLayout.LayoutParams) mThumbnail.getLayoutParams();
                // The side of each thumbnail is the screen width, minus the row's total horizontal
                // spacing, divided by the column count. The spacing comes from GridItemDecoration
                // with ITEM_SPACE 10: 10+5 for the first column, 5+5 for each of the two middle
                // ones and 5+10 for the last, which adds up to 50. On a 1080 px screen that gives
                // (1080-50)/4 = 257 px.
                mThumbnailWidth = (CCScreenUtil.getScreenWidth(TravelApplication.instance()) - 50) / SPAN_COUNT;
                thumbnailLayoutParams.width = mThumbnailWidth;
                thumbnailLayoutParams.height = mThumbnailWidth;
                mThumbnail.setLayoutParams(thumbnailLayoutParams);
                mDuration = (TextView) itemView.findViewById(R.id.album_item_duration);
                mThumbnailMark = itemView.findViewById(R.id.album_item_thumbnail_mark);
                // The mark overlay gets the same square size as the thumbnail, so it covers it
                // completely.
                FrameLayout.LayoutParams thumbnailMarkLayoutParams = (FrameLayout.LayoutParams) mThumbnailMark.getLayoutParams();
                thumbnailMarkLayoutParams.width = mThumbnailWidth;
                thumbnailMarkLayoutParams.height = mThumbnailWidth;
                mThumbnailMark.setLayoutParams(thumbnailMarkLayoutParams);
            }

            public void setDuration(long duration) {
                mDuration.setText(BCTimeUtils.formattime(duration));
                // The bounds are inclusive and in milliseconds. For example, 5000 and 31000 hide
                // the mark, making the video selectable, while 4999 or 31001 show it.
                if (duration >= 5 * 1000 && duration <= 31 * 1000) {
                    mThumbnailMark.setVisibility(View.GONE);
                } else {
                    mThumbnailMark.setVisibility(View.VISIBLE);
                }
            }

            public void setThumbnail(final String path) {
                BCImageLoader.instance().loadWithPlaceHolder(AlbumActivity.this, mThumbnail, path);
                // Each bind sets a fresh listener that captures the current path, so a recycled
                // holder never opens the video it showed before.
                mThumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // The mark's visibility doubles as the eligibility flag, so the duration
                        // rule lives only in setDuration.
                        if (mThumbnailMark.getVisibility() == View.VISIBLE) {
                            BCToast.showCenterToast(getString(R.string.post_limmit_of_video_duration));
                        } else {
                            VideoPreviewActivity.startActivity(AlbumActivity.this,
                                    path, false);
                        }
                    }
                });
            }
        }
    }

    private class GridItemDecoration extends RecyclerView.ItemDecoration {

        private int space;
        private int spanCount;

        public GridItemDecoration(int spanCount, int space) {
            this.spanCount = spanCount;
            this.space = space;
        }

        @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // position is taken from the adapter, so the spacing follows the item's place in the
            // data, not its place among the visible children.
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;
            // Only the first row gets top space, while every row gets bottom space, so the gap
            // between rows is one space and the grid also has one space at the top.
            if (position < spanCount) {
                outRect.top = space;
            } else {
                outRect.top = 0;
            }
            outRect.bottom = space;

            // Edge columns get a full space on their outer side and half on the inner side, while
            // middle columns get half on both sides. Two neighbouring halves add up to one space,
            // for example 5+5=10 between columns and 10 at each edge.
            if (column == 0) {
                outRect.left = space;
                outRect.right = space / 2;
            } else if (column == spanCount - 1) {
                outRect.left = space / 2;
                outRect.right = space;
            } else {
                outRect.left = space / 2;
                outRect.right = space / 2;
            }
        }
    }

    /**
     * Delivery happens on the main thread, and any other string event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(String eventKey) {
        if (EventConfig.EVENT_CLOSE_ALBUM.equals(eventKey)) {
            finish();
        }
    }

    /**
     * This returns true; onMessageEvent can only close the screen if the activity is registered
     * with the event bus.
     */
    @Override protected boolean registerEventBus() {
        return true;
    }
}
