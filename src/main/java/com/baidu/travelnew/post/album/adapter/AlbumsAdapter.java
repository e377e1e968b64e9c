/*
 * Binds album entries into rows of the album picker list: name, formatted photo count, cover
 * image, and a shaded background for the selected album. Row taps forward the bound position to
 * the listener set through setOnItemClickListener. Albums are added through addAll, which only
 * appends and does not call any notify method itself.
 */
package com.baidu.travelnew.post.album.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.image.BCImageLoader;
import com.baidu.travelnew.businesscomponent.utils.BCLikeNumUtil;
import com.baidu.travelnew.businesscomponent.utils.BCUtils;
import com.baidu.travelnew.post.album.entity.Album;
import com.baidu.travelnew.post.album.spinner.AlbumsSpinner;

import java.util.ArrayList;
import java.util.List;

public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.AlbumsHolder> {

    private List<Album> mAlbums = new ArrayList<>();
    private onItemClickListener mOnItemClickListener;

    @Override
    public AlbumsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_photo_bucket_item, parent, false);
        return new AlbumsHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumsHolder holder, final int position) {
        Album album = mAlbums.get(position);
        holder.bucketName.setText(album.mDisplayName);
        // The count is cast to int, formatted by BCLikeNumUtil, and inserted into the
        // albums_count_num format string.
        holder.bucketCount.setText(String.format(BCUtils.getApp().getString(R.string.albums_count_num),
                BCLikeNumUtil.format((int) album.mCount)));
        BCImageLoader.instance().loadBitmapWithPlaceHolder(BCUtils.getApp(), holder.bucketCover, album.mCoverPath);
        // PhotoAlbumActivity marks its default album with ALBUM_STATE_SELECTED; every other state
        // gets the white background.
        if (album.mHasSelected == AlbumsSpinner.ALBUM_STATE_SELECTED) {
            holder.itemView.setBackgroundColor(BCUtils.getApp().getResources().getColor(R.color.common_transparency_black_0D000000));
        } else {
            holder.itemView.setBackgroundColor(BCUtils.getApp().getResources().getColor(R.color.common_white_FFFFFF));
        }

        // The position is captured at bind time, so the click reports the position from this row's
        // last bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAlbums.size();
    }

    public void addAll(List<Album> albums) {
        // Null or empty input is ignored. A non-empty list is appended, not swapped in, so calling
        // this twice with the same albums lists them twice.
        if (albums != null && albums.size() > 0) {
            mAlbums.addAll(albums);
        }
    }

    public void setOnItemClickListener(onItemClickListener l){
        mOnItemClickListener = l;
    }

    class AlbumsHolder extends RecyclerView.ViewHolder {

        public ImageView bucketCover;
        public TextView bucketName;
        public TextView bucketCount;
        public AlbumsHolder(View itemView) {
            super(itemView);
            bucketCover = (ImageView) itemView.findViewById(R.id.photo_bucket_cover);
            bucketName = (TextView) itemView.findViewById(R.id.photo_bucket_name);
            bucketCount = (TextView) itemView.findViewById(R.id.photo_bucket_count);
        }
    }

    public interface onItemClickListener{
        void onItemClick(View v, int pos);
    }
}
