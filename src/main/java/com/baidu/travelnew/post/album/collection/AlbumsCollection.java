/*
 * Loads the device's image albums through a LoaderManager and hands the resulting cursor to an
 * AlbumCallbacks. Calls must come in this order. onCreate stores the activity weakly, together
 * with its loader manager and the callbacks. loadAlbums starts the loader, and onDestroy destroys
 * it and drops the callbacks. AlbumLoader queries every external image newest first and folds the
 * rows in memory into one row per bucket, adding a count.
 */
package com.baidu.travelnew.post.album.collection;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.baidu.travelnew.post.album.entity.Album;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the image albums (MediaStore buckets) of the device, one row per bucket in the columns
 * Album reads: the cover is the bucket's newest image. Like AlbumPhotoCollection, the callbacks
 * reach the activity through a weak reference.
 */
public class AlbumsCollection implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * The only loader id. initLoader returns the existing loader for an id it already has, so a
     * second loadAlbums call reuses that loader instead of creating a new one.
     */
    private static final int LOADER_ID = 1;
    private LoaderManager mLoaderManager;
    private WeakReference<Context> mContext;
    private AlbumCallbacks mCallbacks;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = mContext.get();
        // Once the activity has been collected, no loader is created.
        if (context == null) {
            return null;
        }
        return new AlbumLoader(context);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Results that arrive after onDestroy, or after the activity is gone, are dropped.
        if (mContext.get() == null || mCallbacks == null) {
            return;
        }
        mCallbacks.onAlbumLoad(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (mContext.get() == null || mCallbacks == null) {
            return;
        }
        mCallbacks.onAlbumReset();
    }

    public void onCreate(FragmentActivity activity, AlbumCallbacks callbacks) {
        mContext = new WeakReference<Context>(activity);
        mLoaderManager = activity.getSupportLoaderManager();
        mCallbacks = callbacks;
    }

    public void onDestroy() {
        // This also works when onCreate was never called, because the loader manager is then null
        // and skipped.
        if (mLoaderManager != null) {
            mLoaderManager.destroyLoader(LOADER_ID);
        }
        mCallbacks = null;
    }

    public void loadAlbums() {
        // onCreate must be called first; mLoaderManager is null until then.
        mLoaderManager.initLoader(LOADER_ID, null, this);
    }

    public interface AlbumCallbacks {
        void onAlbumLoad(Cursor cursor);

        void onAlbumReset();
    }

    private static class AlbumLoader extends CursorLoader {
        /**
         * Output column order: id, name, cover path, count. The row arrays built below follow this
         * order.
         */
        private static final String[] COLUMNS = {
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                Album.COLUMN_COUNT};
        /**
         * Count is not a MediaStore column, so only the first three are queried and the count is
         * computed.
         */
        private static final String[] COLUMNS_QUERIED = {
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA};

        AlbumLoader(Context context) {
            super(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS_QUERIED, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        }

        @Override
        public Cursor loadInBackground() {
            Cursor images = super.loadInBackground();
            if (images == null) {
                return null;
            }
            // Rows come newest first, so the first image of each bucket is its cover.
            Map<String, Object[]> buckets = new LinkedHashMap<>();
            try {
                while (images.moveToNext()) {
                    // Index 0 is the bucket id, following the COLUMNS_QUERIED order (name is 1,
                    // path is 2).
                    String bucketId = images.getString(0);
                    Object[] row = buckets.get(bucketId);
                    if (row == null) {
                        // The first row seen for a bucket supplies its name and its cover path,
                        // and the count starts at 1. Newest-first rows A1, B1, A2 give A with
                        // cover A1 and count 2, then B with cover B1 and count 1. LinkedHashMap
                        // keeps first-seen order, so albums are ordered by their newest image.
                        buckets.put(bucketId, new Object[]{bucketId, images.getString(1), images.getString(2), 1L});
                    } else {
                        row[3] = (Long) row[3] + 1;
                    }
                }
            } finally {
                // The query cursor is not returned, so it is closed here even if reading throws.
                images.close();
            }
            MatrixCursor albums = new MatrixCursor(COLUMNS, buckets.size());
            for (Object[] row : buckets.values()) {
                albums.addRow(row);
            }
            return albums;
        }
    }
}
