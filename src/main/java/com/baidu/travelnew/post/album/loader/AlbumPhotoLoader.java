/*
 * Queries one bucket: all external images with that bucket id, newest first, projecting only the
 * id and mime type that Item.valueOf reads. The order matches AlbumsCollection's query, so the
 * first row is the image used as the album's cover.
 */
package com.baidu.travelnew.post.album.loader;

import android.content.Context;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.baidu.travelnew.post.album.entity.Album;

/**
 * Loads the images of one album (MediaStore bucket), newest first, with the columns Item reads.
 */
public class AlbumPhotoLoader extends CursorLoader {

    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.MIME_TYPE};

    private AlbumPhotoLoader(Context context, String bucketId) {
        // The bucket id goes in as a "?" argument rather than being joined into the selection
        // string, so it is matched as a literal value.
        super(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{bucketId},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }

    public static AlbumPhotoLoader newInstance(Context context, Album album) {
        // Only the album's id is used.
        return new AlbumPhotoLoader(context, album.mId);
    }
}
