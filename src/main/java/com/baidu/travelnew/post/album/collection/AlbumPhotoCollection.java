/*
 * Loads a cursor of one album's media through the activity's support LoaderManager and passes the
 * result or reset to an AlbumPhotoCallbacks. onCreate must run first, since it stores the activity
 * (held weakly), its LoaderManager and the callbacks that load and restartLoad depend on. Each
 * loader callback first checks that the activity is still reachable and does nothing if it has
 * been collected. onDestroy tears down the loader and drops the callbacks.
 */
package com.baidu.travelnew.post.album.collection;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.baidu.travelnew.post.album.entity.Album;
import com.baidu.travelnew.post.album.loader.AlbumPhotoLoader;

import java.lang.ref.WeakReference;

public class AlbumPhotoCollection implements LoaderManager.LoaderCallbacks<Cursor>{
   /**
    * One fixed id, so load, restartLoad and onDestroy all act on the same single loader within the
    * activity's LoaderManager.
    */
   private static final int LOADER_ID = 2;
   private static final String ARGS_ALBUM = "args_album";
   private LoaderManager mLoaderManager;
   private WeakReference<Context> mContext;
   private AlbumPhotoCallbacks mCallbacks;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        Context context = mContext.get();
        if (context == null) {
            return null;
        }
        // A null bundle or a bundle without an album yields no loader.
        if (bundle != null) {
            Album album = bundle.getParcelable(ARGS_ALBUM);
            return album == null ? null : AlbumPhotoLoader.newInstance(context, album);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        // The cursor is handed on as delivered; this class keeps no reference to it.
        mCallbacks.onAlbumMediaLoad(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Context context = mContext.get();
        if (context == null) {
            return;
        }

        mCallbacks.onAlbumMediaReset();
    }
    public void onCreate(FragmentActivity activity,AlbumPhotoCallbacks callbacks) {
        mContext = new WeakReference<Context>(activity);
        mLoaderManager = activity.getSupportLoaderManager();
        mCallbacks=callbacks;
    }

    public void onDestroy() {
        if (mLoaderManager != null) {
            // The null check covers onDestroy being called without a prior onCreate.
            mLoaderManager.destroyLoader(LOADER_ID);
        }
        mCallbacks = null;
    }

    /**
     * load media files in the specified folder
     *
     * @param album specified folder
     */
    public void load(Album album) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ALBUM, album);
        // initLoader reuses an existing loader with this id and ignores the new arguments, so
        // switching to another album needs restartLoad.
        mLoaderManager.initLoader(LOADER_ID, args, this);
    }

    /**
     * Builds the same arguments as load and differs only in calling restartLoader, not initLoader.
     */
    public void restartLoad(Album album){
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ALBUM, album);
        mLoaderManager.restartLoader(LOADER_ID,args,this);
    }
    public interface AlbumPhotoCallbacks{
        void onAlbumMediaLoad(Cursor cursor);
        void onAlbumMediaReset();
    }
}
