/*
 * Shows one album item as a full image inside the preview pager. newInstance stores the item in
 * the fragment arguments, and onViewCreated reads it back and loads its uri without caching.
 */
package com.baidu.travelnew.post.preview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.image.BCImageLoader;
import com.baidu.travelnew.post.album.entity.Item;

public class PreviewItemFragment extends Fragment {

    private static final String ARGS_ITEM = "args_item";
    private ImageView image;

    /**
     * Keeping the item in the arguments bundle instead of a field lets it survive when the system
     * recreates the fragment.
     */
    public static PreviewItemFragment newInstance(Item item) {
        PreviewItemFragment fragment = new PreviewItemFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ITEM, item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preview_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Item item = getArguments().getParcelable(ARGS_ITEM);
        // A missing item leaves the image view empty instead of failing.
        if (item != null) {
            image = (ImageView) view.findViewById(R.id.preview_fragment_image_view);
            BCImageLoader.instance().loadImageNoCache(getContext(),image,item.uri.toString());
        }
    }
}
