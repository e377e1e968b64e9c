/*
 * Shows either one image given by a file path, or a swipeable pager over every item of an album
 * that opens at a chosen item. The two static starters fill different intent extras. initViews
 * reads those extras and finds the views, and initData relies on them to pick the mode. A
 * non-empty path hides the title bar and loads one image. An album plus an item registers a cursor
 * callback on AlbumPhotoCollection and starts the load. Confirming from the pager opens
 * PostActivity with the current page's real file path and posts an event that closes the album
 * screen.
 */
package com.baidu.travelnew.post.preview;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseActivity;
import com.baidu.travelnew.businesscomponent.event.EventConfig;
import com.baidu.travelnew.businesscomponent.image.BCImageLoader;
import com.baidu.travelnew.businesscomponent.utils.FileUtils;
import com.baidu.travelnew.post.album.collection.AlbumPhotoCollection;
import com.baidu.travelnew.post.album.entity.Album;
import com.baidu.travelnew.post.album.entity.Item;
import com.baidu.travelnew.post.post.PostActivity;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImagePreviewActivity extends BCBaseActivity implements View.OnClickListener {

    /**
     * mPath drives the single-image mode, while mAlbum and mItem together drive the pager mode;
     * all three are filled from the intent in initViews.
     */
    private Album mAlbum;
    private Item mItem;
    private String mPath;
    /**
     * These extra keys are shared by the starters and initViews, so both sides must use the same
     * strings.
     */
    private static final String ALBUM = "album";
    private static final String ITEM = "item";
    private static final String PATH = "path";
    /**
     * Its results arrive in the callback registered in initData, and it is released in onDestroy.
     */
    private AlbumPhotoCollection mCollection = new AlbumPhotoCollection();

    private ImageView mTxtCancel;
    private TextView mTxtDone;
    private ViewPager mViewPager;
    private ImageView mPreviewImage;
    /**
     * This stays null until the album cursor is delivered, which is why onClick checks it before
     * reading the current page.
     */
    private List<Item> mItems;
    private RelativeLayout mImageTitleBar;

    /**
     * Starts pager mode, with the album and the item sent as parcelable extras.
     */
    public static void startActivity(Context context, Album album, Item item) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(ALBUM, album);
        intent.putExtra(ITEM, item);
        context.startActivity(intent);
    }

    /**
     * Starts single-image mode with only a path extra.
     */
    public static void startActivity(Context context, String path) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(PATH, path);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void setStatus() {
        // Samsung devices on KitKat get no immersive status bar. Every other device gets a black
        // one, and any exception during setup is printed rather than stopping the screen.
        if (!("samsung".equals(Build.MANUFACTURER) && (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT))) {
            try {
                mImmersionBar = ImmersionBar.with(this);
                mImmersionBar.reset().fitsSystemWindows(true).statusBarColor(R.color.common_black_000000).init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initViews() {
        setTheme(R.style.FullscreenTheme);
        Intent intent = getIntent();
        // Without an intent all three fields stay null, so initData neither loads an image nor
        // starts an album query.
        if (intent!=null) {
            mAlbum = intent.getParcelableExtra(ALBUM);
            mItem = intent.getParcelableExtra(ITEM);
            mPath = intent.getStringExtra(PATH);
        }

        mTxtCancel = (ImageView) findViewById(R.id.btn_cancel);
        mTxtCancel.setOnClickListener(this);
        mTxtDone = (TextView) findViewById(R.id.btn_done);
        mTxtDone.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.preview_image_view_pager);
        mPreviewImage = (ImageView) findViewById(R.id.preview_image_view);
        mImageTitleBar = (RelativeLayout) findViewById(R.id.image_title_layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCollection.onDestroy();
    }

    @Override
    protected void initData() {
        // With a path, the title bar holding cancel and done is hidden, and tapping the image is
        // the only way to close the screen.
        if(!TextUtils.isEmpty(mPath)){
            setTheme(R.style.FullscreenTheme);

            BCImageLoader.instance().loadImageNoCache(this,mPreviewImage,mPath);
            mPreviewImage.setOnClickListener(this);
            mImageTitleBar.setVisibility(View.GONE);
        }else{

            // Without a path the title bar stays visible, so the pager's cancel and done buttons
            // can be used.
            mImageTitleBar.setVisibility(View.VISIBLE);

        }

        // Pager mode needs both album and item. The callback is handed over through onCreate
        // before load starts the query.
        if (mAlbum!=null && mItem!=null) {
            mCollection.onCreate(this, new AlbumPhotoCollection.AlbumPhotoCallbacks() {
                @Override
                public void onAlbumMediaLoad(Cursor cursor) {
                    if (cursor != null) {
                        // Each delivery rebuilds the list from scratch, adding one Item per cursor
                        // row.
                        mItems = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            mItems.add(Item.valueOf(cursor));
                        }

                        // An empty album leaves the pager without an adapter and mItems empty, so
                        // pressing done does nothing.
                        if (mItems.size() == 0) {
                        } else {
                            PreviewPagerAdapter adapter = new PreviewPagerAdapter(getSupportFragmentManager());
                            adapter.addAll(mItems);
                            mViewPager.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                            if (mItem != null) {
                                // The start page depends on Item equality; indexOf returns -1 when
                                // mItem is not in the list.
                                int currentItem = mItems.indexOf(mItem);
                                mViewPager.setCurrentItem(currentItem, false);
                            }
                        }
                    }
                }

                @Override
                public void onAlbumMediaReset() {

                }
            });

            if (mAlbum != null) {
                mCollection.load(mAlbum);
            }
        }
    }

    @Override
    protected void release() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_done:
                // A page index maps straight into mItems because the adapter was filled from the
                // same list in the same order, so page 2 is mItems.get(2).
                int currentItem = mViewPager.getCurrentItem();
                if (currentItem >= 0 && mItems != null && mItems.size() > 0) {
                    // The item's content uri is converted to a file path before being handed to
                    // PostActivity as an image.
                    PostActivity.startActivity(this, FileUtils.getRealPathFromURI(mItems.get(currentItem).uri), null,
                            PostActivity.TYPE_IMAGE);

                    //选择完之后关闭相册页面
                    EventBus.getDefault().post(EventConfig.EVENT_CLOSE_ALBUM);
                    finish();

                }
                break;
            // Tapping the single image is the only way to close the screen in path mode, since its
            // title bar is hidden.
            case R.id.preview_image_view:
                finish();
                break;
        }
    }
}
