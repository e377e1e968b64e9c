/*
 * Cursor-backed grid adapter that turns each media row into an Item, shows its thumbnail with a
 * GIF badge when needed, and reports taps to a listener. The cursor is supplied through the base
 * class, which PhotoAlbumActivity feeds with swapCursor. Each holder sizes its thumbnail as a
 * square from the screen width and the item space so that four columns fit alongside the grid's
 * decoration.
 */
package com.baidu.travelnew.post.album.adapter;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.TravelApplication;
import com.baidu.travelnew.businesscomponent.image.BCImageLoader;
import com.baidu.travelnew.businesscomponent.image.BCImageMimeType;
import com.baidu.travelnew.corecomponent.utils.CCScreenUtil;
import com.baidu.travelnew.post.album.entity.Album;
import com.baidu.travelnew.post.album.entity.Item;

public class PhotoAlbumAdapter extends RecyclerViewCursorAdapter<RecyclerView.ViewHolder> {

    private int mItemSpace;
    private RecyclerView mRecycerView;
    private OnItemClickListener mOnItemClickListener;

    /**
     * The cursor may be null until a load finishes; itemSpace must equal the decoration's space
     * for the thumbnail size to fit.
     */
    public PhotoAlbumAdapter(Cursor c, int itemSpace, RecyclerView recyclerView) {
        super(c);
        mItemSpace = itemSpace;
        mRecycerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_photo_album_item, parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, final Cursor cursor) {
        // onCreateViewHolder always builds an ImageViewHolder, so this check always passes here.
        if (holder instanceof ImageViewHolder) {
            final Item item = Item.valueOf(cursor);
            final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

            // The GIF badge shows only when the row's MIME string equals BCImageMimeType.GIF's
            // string form.
            if (BCImageMimeType.GIF.toString().equals(item.mimeType)) {
                imageViewHolder.mIsGif.setVisibility(View.VISIBLE);
            } else {
                imageViewHolder.mIsGif.setVisibility(View.GONE);
            }
            BCImageLoader.instance().loadBitmapWithPlaceHolder(imageViewHolder.mThumbnail.getContext(),
                    imageViewHolder.mThumbnail,
                    item.uri.toString());
            // The handler calls mOnItemClickListener without a null check, so
            // setOnItemClickListener must be called before any thumbnail can be tapped. The album
            // argument is always null.
            imageViewHolder.mThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it reflects moves made after binding.
                    mOnItemClickListener.onItemClick(null, item, imageViewHolder.getAdapterPosition());
                }
            });
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView mThumbnail;

        private ImageView mIsGif;

        public ImageViewHolder(View itemView) {
            super(itemView);
            mThumbnail = (ImageView) itemView.findViewById(R.id.photo_album_thumbnail);
            ViewGroup.LayoutParams lp = mThumbnail.getLayoutParams();
            // Five gaps span four columns: two outer edges and three inner gaps. For example, a
            // 1080-pixel screen with space 10 gives (1080 - 50) / 4 = 257, and integer division
            // drops any remainder.
            mThumbnailWidth = (CCScreenUtil.getScreenWidth(TravelApplication.instance()) - mItemSpace * 5) / 4;
            lp.width = mThumbnailWidth;
            lp.height = mThumbnailWidth;
            mThumbnail.setLayoutParams(lp);
            mIsGif = (ImageView) itemView.findViewById(R.id.photo_album_isgif);
        }

        /**
         * Declared after the constructor but assigned inside it. It holds the computed side
         * length, which is used for both width and height.
         */
        private int mThumbnailWidth;
    }

    public interface OnItemClickListener {
        void onItemClick(Album albums, Item item, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
