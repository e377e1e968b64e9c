/*
 * Shows the device's photos in a four-column grid grouped by album, with a popup spinner for
 * switching albums and a tap that opens a preview. initViews builds the grid, the spinner and a
 * cursor adapter that starts empty, registers callbacks on the two collections, and attaches
 * listeners. initData starts the album query once read-storage permission is held, or
 * onRequestPermissionsResult starts it after a grant. When album rows arrive, setAlbumList picks a
 * default album and asks the photo collection to load it, and that collection's cursor is swapped
 * into the adapter. The albums list and mAlbum are shared by the album callback, the spinner
 * listener and the preview launcher.
 */
package com.baidu.travelnew.post.album;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseActivity;
import com.baidu.travelnew.businesscomponent.event.EventConfig;
import com.baidu.travelnew.businesscomponent.utils.BCPermissionUtil;
import com.baidu.travelnew.businesscomponent.widget.textview.BCNoPaddingTextView;
import com.baidu.travelnew.businesscomponent.widget.toast.BCToast;
import com.baidu.travelnew.post.album.adapter.PhotoAlbumAdapter;
import com.baidu.travelnew.post.album.collection.AlbumPhotoCollection;
import com.baidu.travelnew.post.album.collection.AlbumsCollection;
import com.baidu.travelnew.post.album.entity.Album;
import com.baidu.travelnew.post.album.entity.Item;
import com.baidu.travelnew.post.album.spinner.AlbumsSpinner;
import com.baidu.travelnew.post.preview.ImagePreviewActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class PhotoAlbumActivity extends BCBaseActivity implements View.OnClickListener {

    private final AlbumsCollection mAlbumCollection = new AlbumsCollection();
    private AlbumPhotoCollection mAlbumPhotoCollection;
    private BCNoPaddingTextView mBtnCancel;
    private RelativeLayout mTitleBar;
    private RecyclerView mRecyclerView;
    private PhotoAlbumAdapter mPhotoAlbumAdapter;
    private TextView mBucketName;
    private ImageView mBucketArrow;
    private RelativeLayout mContainer;
    private AlbumsSpinner mAlbumsPopupWindows;
    /**
     * Stays null until setAlbumList runs, and the spinner listener indexes into it with the
     * spinner's position, because the spinner is given this same list.
     */
    private ArrayList<Album> albums;
    /**
     * The album whose photos the grid currently shows; it is passed to the preview screen in place
     * of the adapter's album argument.
     */
    private Album mAlbum;
    /**
     * SPAN_COUNT and ITEM_SPACE must agree with PhotoAlbumAdapter, which sizes each thumbnail as
     * (screen width - 5 * space) / 4; that formula fits only four columns.
     */
    private static final int SPAN_COUNT = 4;
    private static final int ITEM_SPACE = 10;
    /**
     * Checked in initData and checked again after the permission result, so loading starts on
     * either path.
     */
    public static final String[] PERMISSIOMS = {android.Manifest.permission.READ_EXTERNAL_STORAGE};

    public PhotoAlbumActivity() {
        mAlbumPhotoCollection = new AlbumPhotoCollection();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PhotoAlbumActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide in from the bottom here, paired with the slide out to the bottom in finish.
        overridePendingTransition(R.anim.anim_slide_in_bottom, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both collections were started with this activity in loadImages, so both are told it is
        // going away.
        mAlbumCollection.onDestroy();
        mAlbumPhotoCollection.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.anim_slide_out_bottom);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_photo_album;
    }

    @Override
    protected void initViews() {
        mBtnCancel = (BCNoPaddingTextView) findViewById(R.id.photo_album_btn_cancel);
        mTitleBar = (RelativeLayout) findViewById(R.id.photo_album_title_bar);
        mBucketName = (TextView) findViewById(R.id.photo_album_name);
        mBucketArrow = (ImageView) findViewById(R.id.photo_album_arrow);
        mContainer = (RelativeLayout) findViewById(R.id.photo_album_container);
        mRecyclerView = (RecyclerView) findViewById(R.id.photo_album_recycler_view);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new GridItemDecoration(SPAN_COUNT, ITEM_SPACE));

        mAlbumsPopupWindows = new AlbumsSpinner().create(this, mContainer);
        mAlbumsPopupWindows.setSelectedView(mBucketName, mBucketArrow);

        // Starts with no cursor; rows appear only when onAlbumMediaLoad swaps one in.
        mPhotoAlbumAdapter = new PhotoAlbumAdapter(null, ITEM_SPACE, mRecyclerView);
        mRecyclerView.setAdapter(mPhotoAlbumAdapter);
        // This only registers callbacks; the album query itself is started from initData.
        loadImages();
        setListeners();
    }

    private void loadImages() {
        mAlbumCollection.onCreate(this, new AlbumsCollection.AlbumCallbacks() {
            @Override
            public void onAlbumLoad(Cursor cursor) {
                // A null or empty album cursor shows a toast and leaves the albums list unset.
                if (null != cursor && cursor.getCount() > 0) {
                    setAlbumList(cursor);
                } else {
                    BCToast.showCenterToast(getString(R.string.post_read_local_image_failed));
                }
            }

            @Override
            public void onAlbumReset() {

            }
        });

        mAlbumPhotoCollection.onCreate(this, new AlbumPhotoCollection.AlbumPhotoCallbacks() {
            @Override
            public void onAlbumMediaLoad(Cursor cursor) {
                mPhotoAlbumAdapter.swapCursor(cursor);
            }

            @Override
            public void onAlbumMediaReset() {
                // When the loader resets its cursor, the adapter gets null so the grid empties.
                mPhotoAlbumAdapter.swapCursor(null);
            }
        });
    }

    private void setAlbumList(Cursor cursor) {
        // The Camera folder and the 相册 folder under DCIM are the preferred default albums; an
        // album is chosen when its cover path contains either path.
        String cameraPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
        String dcimAlbumPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/相册";

        boolean selected = false;
        // The do-while reads the first row before testing, which relies on the caller having
        // checked that the cursor has at least one row.
        cursor.moveToFirst();
        albums = new ArrayList<>();
        do {
            Album album = Album.valueOf(cursor);
            // Only the first match counts. For example, a cover at <DCIM>/Camera/a.jpg marks that
            // album selected, sets the title, and starts its photo load; later matches are only
            // added to the list.
            if (!selected && (album.mCoverPath.contains(cameraPath) || album.mCoverPath.contains(dcimAlbumPath))) {
                selected = true;
                mBucketName.setText(album.mDisplayName);
                mAlbumPhotoCollection.load(album);
                mAlbum = album;
                mAlbum.mHasSelected = AlbumsSpinner.ALBUM_STATE_SELECTED;
            }
            albums.add(album);
        } while (cursor.moveToNext());
        // With no Camera or 相册 match, the first row becomes the default. The list is never empty
        // here, because the loop adds at least one album.
        if (!selected && albums.size() > 0) {
            Album album = albums.get(0);
            album.mHasSelected = AlbumsSpinner.ALBUM_STATE_SELECTED;
            mAlbum = albums.get(0);
            mBucketName.setText(album.mDisplayName);
            mAlbumPhotoCollection.load(album);
        }
        // mAlbum is one of the objects added above, so indexOf yields the spinner position to
        // highlight.
        mAlbumsPopupWindows.setList(albums, albums.indexOf(mAlbum));
    }

    private void setListeners() {
        mAlbumsPopupWindows.setOnItemSelectedListener(new AlbumsSpinner.onItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // The spinner was given the same list, so pos maps straight to an album.
                Album albumSelected = albums.get(pos);
                mAlbum = albumSelected;
                onAlbumSelected(albumSelected);
            }
        });

        mPhotoAlbumAdapter.setOnItemClickListener(new PhotoAlbumAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Album album, Item item, int position) {
                ImagePreviewActivity.startActivity(PhotoAlbumActivity.this, mAlbum, item);
            }
        });

        mBtnCancel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // If permission is already held, albums load at once; otherwise nothing loads until the
        // grant callback.
        if (BCPermissionUtil.isPermissionsGranted(PERMISSIOMS)) {
            mAlbumCollection.loadAlbums();
        } else {
            BCPermissionUtil.requestPermissions(this, PERMISSIOMS);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the helper's default request code is handled, and a denial does nothing.
        if (requestCode == BCPermissionUtil.DEFAULT_REQUEST_CODE
                && BCPermissionUtil.isPermissionsGranted(PERMISSIOMS)) {
            mAlbumCollection.loadAlbums();
        }
    }

    /**
     * Delivered on the main thread once registerEventBus opts in; any other string message is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        if (EventConfig.EVENT_CLOSE_ALBUM.equals(message)) {
            finish();
        }
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_album_btn_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void release() {

    }

    /**
     * restartLoad is used when switching albums, unlike the first load in setAlbumList.
     */
    private void onAlbumSelected(Album album) {
        mAlbumPhotoCollection.restartLoad(album);
    }

    /**
     * Gives every cell a full space at the outer edges and half a space on each inner side. With
     * space 10, column 0 gets left 10 and right 5, the middle columns get 5 and 5, and the last
     * column gets 5 and 10. Neighbouring cells are then 10 apart, and a row's offsets total 50,
     * which matches the adapter's 5 * space.
     */
    private class GridItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int space;

        public GridItemDecoration(int spanCount, int space) {
            this.spanCount = spanCount;
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // A view with no adapter position gives -1, and -1 % 4 is -1, so such a view falls
            // into the middle-column branch and also gets a top offset.
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;
            // Only the first row gets a top offset; every other row relies on the bottom offset of
            // the row above.
            if (position < spanCount) {
                outRect.top = space;
            } else {
                outRect.top = 0;
            }
            outRect.bottom = space;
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
}
