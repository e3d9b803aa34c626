/*
 * Shows the presenter's album items as a grid of square cells, where a tap flips an item's
 * selection. The adapter keeps no list of its own. The count and each item are asked of the
 * presenter on every bind, and the selected and clickable flags are read from and written to the
 * item objects it returns. After a toggle, only that cell is redrawn, and the presenter is asked
 * to recheck its all-selected state and report the count. refreshDataSet redraws every cell after
 * the presenter's data changes.
 */
package net.wellavik.android.wedshoots.download;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.download.data.DownloadAlbumItem;

/**
 * Written for this build: the grid of the album items to download. A tap selects or deselects a
 * clickable item; items that can't be chosen are dimmed. The presenter holds the items.
 */
public class DownloadAlbumAdapter extends RecyclerView.Adapter<DownloadAlbumAdapter.ItemHolder> {

    /**
     * Opacity of cells whose item can't be chosen, where 1 is fully opaque.
     */
    private static final float ALPHA_NOT_CLICKABLE = 0.4f;
    /**
     * Black at alpha 102 of 255, about 40% opacity, drawn over a selected thumbnail.
     */
    private static final int SELECTED_OVERLAY_COLOR = Color.argb(102, 0, 0, 0);

    private final DownloadAlbum.Presenter presenter;

    public DownloadAlbumAdapter(DownloadAlbum.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows the items again after their selection or the list changed.
     */
    public void refreshDataSet() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return presenter.getNumItems();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(new SquareLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        final DownloadAlbumItem item = presenter.getItemByPosition(position);
        // With no item at this position nothing is bound, so the recycled cell keeps what it
        // showed last.
        if (item == null) {
            return;
        }
        Glide.with(holder.thumbnail.getContext())
                .load(item.getUrlSmall())
                .centerCrop()
                .into(holder.thumbnail);

        // Type "1" is the video type, the same test DownloadAlbumUtils uses to pick ".mp4". Any
        // other type hides the play mark.
        holder.videoIcon.setVisibility("1".equals(item.getType()) ? View.VISIBLE : View.GONE);
        holder.selectedOverlay.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        holder.selectedIcon.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        // Both states are always set, because holders are recycled and would otherwise keep a
        // previous item's marks or dimming.
        holder.itemView.setAlpha(item.clickable ? 1f : ALPHA_NOT_CLICKABLE);

        // The listener holds this item and reads the holder's adapter position only when clicked,
        // so it still finds the right cell if the list shifted after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.clickable) {
                    return;
                }
                item.selected = !item.selected;
                notifyItemChanged(holder.getAdapterPosition());
                presenter.checkAllSelected();
                presenter.printNumItemsSelected();
            }
        });
    }

    /**
     * Keeps the cell's views so a bind reaches them without looking them up.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        final ImageView thumbnail;
        final ImageView videoIcon;
        final View selectedOverlay;
        final ImageView selectedIcon;

        ItemHolder(SquareLayout layout) {
            super(layout);
            thumbnail = layout.thumbnail;
            videoIcon = layout.videoIcon;
            selectedOverlay = layout.selectedOverlay;
            selectedIcon = layout.selectedIcon;
        }
    }

    /**
     * A cell as tall as it is wide: the thumbnail, the video mark and the selection marks.
     */
    static class SquareLayout extends FrameLayout {

        final ImageView thumbnail;
        final ImageView videoIcon;
        final View selectedOverlay;
        final ImageView selectedIcon;

        SquareLayout(Context context) {
            super(context);
            // RecyclerView needs its own LayoutParams type on item views. Matching the parent's
            // width makes the cell fill its grid column.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            thumbnail = new ImageView(context);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(thumbnail, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            videoIcon = new ImageView(context);
            videoIcon.setImageResource(R.drawable.video_ic_play);
            addView(videoIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            selectedOverlay = new View(context);
            selectedOverlay.setBackgroundColor(SELECTED_OVERLAY_COLOR);
            // Children are drawn in the order they are added, so the overlay and check mark sit
            // above the thumbnail and the play mark.
            addView(selectedOverlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            selectedIcon = new ImageView(context);
            selectedIcon.setImageResource(android.R.drawable.checkbox_on_background);
            addView(selectedIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width spec is passed for the height too, so a column 360 px wide gives a cell
            // 360 px tall.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
