/*
 * Shows a three-column grid of thumbnails loaded by ImageLoader from the url list that setData
 * fills. The layout manager, the spacing decoration and the adapter built in the constructor all
 * read the shared SPAN and urls, and the grid does not scroll vertically. A tap opens
 * ShowPicListActivity with the whole list and the position tapped.
 */
package cn.com.valsavel.ui.photoView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.R;
import cn.com.valsavel.module.image.ShowPicListActivity;
import cn.com.valsavel.ui.GridSpacingDecoration;
import cn.com.valsavel.util.ImageLoader;

import com.pelnevo.common.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of image thumbnails; a tap shows the images full size, starting at the one tapped.
 */
public class PhotoViewDyncGridView extends RecyclerView {

    /**
     * The layout manager and the decoration both take this count, so they agree on which column a
     * cell is in.
     */
    private static final int SPAN = 3;
    private final ArrayList<String> urls = new ArrayList<>();

    public PhotoViewDyncGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, SPAN) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Six dp between cells and none at the edges: with three columns each cell gives up four
        // dp of its width.
        addItemDecoration(new GridSpacingDecoration(SPAN, DensityUtils.dp2px(6), false));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Every thumbnail is 96 dp high and fills its column's width; CENTER_CROP fills
                // that box without stretching the image.
                image.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(96)));
                return new ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                // The placeholder shows until the image loads, and stays if it cannot be loaded.
                ImageLoader.load(getContext(), urls.get(position), R.drawable.ic_image_placeholder, (ImageView) holder.itemView);
                // The position is read at tap time, so the viewer opens on the image in that cell
                // even after the list changed.
                holder.itemView.setOnClickListener(v -> ShowPicListActivity.start(getContext(), urls, holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return urls.size();
            }
        });
    }

    /**
     * The caller's list is copied in, not kept, and every cell is rebound.
     */
    public void setData(List<String> data) {
        urls.clear();
        urls.addAll(data);
        getAdapter().notifyDataSetChanged();
    }
}
