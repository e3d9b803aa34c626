/*
 * Shows device photos and videos in a grid and tracks which of them the user has picked. A tap in
 * the default mode 2 toggles photos up to a cap, while a first tap on a video picks only that
 * video and finishes at once. Any other mode replaces the selection with the tapped item and
 * finishes at once. Selection lives in two places: the adapter's selectedImages list and the
 * selected flag on each Image, which drives the checkmark. The toggle paths and
 * removeAllSelectedSingleClick go through mutateSelection, which then reports the list to an
 * optional listener. Every selection change ends in showDoneButton, which tells the done listener
 * whether to show or hide its button.
 */
package net.wellavik.android.wedshoots.imagepicker.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.wellavik.android.wedshoots.imagepicker.R;
import net.wellavik.android.wedshoots.imagepicker.features.imageloader.ImageLoader;
import net.wellavik.android.wedshoots.imagepicker.features.imageloader.ImageType;
import net.wellavik.android.wedshoots.imagepicker.helper.ImagePickerUtils;
import net.wellavik.android.wedshoots.imagepicker.listeners.OnDoneClickListener;
import net.wellavik.android.wedshoots.imagepicker.listeners.OnImageClickListener;
import net.wellavik.android.wedshoots.imagepicker.listeners.OnImageSelectedListener;
import net.wellavik.android.wedshoots.imagepicker.model.Image;

public class ImagePickerAdapter
        extends BaseListAdapter<ImagePickerAdapter.ImageViewHolder> {

    /**
     * Optional observer; when set, mutateSelection passes it the live selection list after each
     * change.
     */
    private OnImageSelectedListener imageSelectedListener;
    private List<Image> images = new ArrayList<>();

    private OnDoneClickListener onDoneClickListener;
    private OnImageClickListener itemClickListener;

    /**
     * Selected items in the order they were picked; the click handler can swap in a fresh list, so
     * a reference taken earlier through getSelectedImages may go stale.
     */
    private List<Image> selectedImages = new ArrayList<>();

    /**
     * 2 means multi-select with the rules in the click handler; any other value means pick one
     * item and finish.
     */
    private int mode = 2;

    public ImagePickerAdapter(Context context, ImageLoader imageLoader, List<Image> selectedImages,
                              OnImageClickListener itemClickListener, int mode,
                              OnDoneClickListener onDoneClickListener) {

        super(context, imageLoader);

        // The done listener is assigned before the preselection block, because showDoneButton
        // calls it immediately.
        this.mode = mode;
        this.onDoneClickListener = onDoneClickListener;
        this.itemClickListener = itemClickListener;

        // Copies preselected items into the adapter's own list; null or empty input leaves the
        // selection empty and sends no done-button call.
        if (selectedImages != null && !selectedImages.isEmpty()) {
            this.selectedImages.addAll(selectedImages);
            showDoneButton();
        }
    }

    @Override public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ImageViewHolder(
                getInflater().inflate(R.layout.mip_imagepicker_item_image, viewGroup, false));
    }

    /**
     * Binds one grid cell; the checkmark follows the Image's own selected flag, not membership in
     * selectedImages.
     */
    @Override public void onBindViewHolder(final ImageViewHolder viewHolder, int i) {

        final int position = i;
        final Image image = images.get(position);
        boolean isSelected = image.isSelected();
        boolean isVideo = image.isVideo();

        viewHolder.ivSelected.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        Uri imageUri;
        // Photos hide the video badge and duration; videos show both along with a formatted
        // duration and use the Video collection URI for the thumbnail.
        if (!isVideo) {
            viewHolder.rlVideoIcon.setVisibility(View.GONE);
            viewHolder.rlVideoDuration.setVisibility(View.GONE);
            imageUri = ContentUris
                    .withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image.getId());
        } else {
            viewHolder.rlVideoIcon.setVisibility(View.VISIBLE);
            viewHolder.rlVideoDuration.setVisibility(View.VISIBLE);

            viewHolder.tvVideoDuration.setText(ImagePickerUtils.millisToHHMMSS(image.getDurationInMillis()));
            imageUri = ContentUris
                    .withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, image.getId());
        }

        getImageLoader().loadImage(imageUri, viewHolder.imageView, ImageType.GALLERY);

        // In mode 2, a video counts only when nothing is selected yet; it becomes the sole pick
        // and finishes right away. Otherwise a tapped video is ignored, and photos toggle on and
        // off. These immediate-finish paths, like the non-2 branch, skip mutateSelection, so the
        // selection listener is not called for them.
        viewHolder.itemView.setOnClickListener(view -> {
            if (mode == 2) {
                if (selectedImages.size() == 0 && image.isVideo()) {
                    selectedImages = new ArrayList<>();
                    selectedImages.add(image);
                    showDoneButton();
                    onDoneClickListener.onDoneClick();

                } else if (!image.isVideo()) {
                    if (image.isSelected()) {
                        removeSelectedImage(image, position);
                    } else {
                        // Caps the selection at 20 photos: with 20 already picked, tapping a 21st
                        // does nothing and gives no feedback.
                        if (selectedImages.size() < 20) {
                            addSelected(image, position);
                        }
                    }
                }

            } else {
                // Single-pick mode discards any earlier selection and ends with just this item.
                selectedImages = new ArrayList<>();
                selectedImages.add(image);
                showDoneButton();
                onDoneClickListener.onDoneClick();
            }
        });

    }

    @Override public int getItemCount() {
        return images.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private ImageView ivSelected;
        private RelativeLayout rlVideoIcon;
        private RelativeLayout rlVideoDuration;
        private TextView tvVideoDuration;

        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
            ivSelected = (ImageView) itemView.findViewById(R.id.ivSelected);
            rlVideoIcon = (RelativeLayout) itemView.findViewById(R.id.rlVideoIcon);
            rlVideoDuration = (RelativeLayout) itemView.findViewById(R.id.rlVideoDuration);
            tvVideoDuration = (TextView) itemView.findViewById(R.id.tvVideoDuration);
        }
    }

    /**
     * Replaces the backing list without notifying the RecyclerView, so the caller must trigger a
     * redraw; passing null throws at addAll.
     */
    public void setData(List<Image> images) {
        this.images.clear();
        this.images.addAll(images);
    }

    /**
     * Marks the image selected both in the list and on the Image itself, then redraws only that
     * cell.
     */
    private void addSelected(final Image image, int position) {
        mutateSelection(() -> {
            selectedImages.add(image);
            image.setSelected(true);
            showDoneButton();
            notifyItemChanged(position);
        });
    }

    /**
     * Removes the image by equality from the list and clears its flag, which keeps both records of
     * selection in step.
     */
    private void removeSelectedImage(final Image image, int position) {
        mutateSelection(() -> {
            selectedImages.remove(image);
            image.setSelected(false);
            showDoneButton();
            notifyItemChanged(position);
        });
    }

    /**
     * Clears the selection list and the flag on every loaded image, then redraws all cells because
     * any of them may have shown a checkmark.
     */
    public void removeAllSelectedSingleClick() {
        mutateSelection(() -> {
            selectedImages.clear();
            clearAllSelected();
            showDoneButton();
            notifyDataSetChanged();
        });
    }

    /**
     * Runs the change first so the listener always sees the updated list, which is the live list
     * itself and not a copy.
     */
    private void mutateSelection(Runnable runnable) {
        runnable.run();

        if (imageSelectedListener != null) {
            imageSelectedListener.onSelectionUpdate(selectedImages);
        }
    }

    public void setImageSelectedListener(OnImageSelectedListener imageSelectedListener) {
        this.imageSelectedListener = imageSelectedListener;
    }

    public Image getItem(int position) {
        return images.get(position);
    }

    /**
     * Returns the adapter's live list, so callers see later changes unless the click handler has
     * swapped in a new list.
     */
    public List<Image> getSelectedImages() {
        return selectedImages;
    }

    /**
     * Shows the done button when at least one item is selected and hides it otherwise;
     * onDoneClickListener must be non-null.
     */
    private void showDoneButton() {
        checkSelectedImages();
        if (selectedImages.size() > 0) {
            onDoneClickListener.showDoneButton();
        } else {
            onDoneClickListener.hideDoneButton();
        }
    }

    /**
     * Resets flags only on the images currently loaded, so Image objects outside this list keep
     * their flags.
     */
    private void clearAllSelected() {
        for (Image image : images) {
            image.setSelected(false);
        }   
    }

    // Removes the listed selection indices, starting from the last one
    public void checkSelectedImages() {
        List<Integer> listImagesToDelete = new ArrayList<>();
        Collections.reverse(listImagesToDelete);
        for (Integer index : listImagesToDelete) {
            selectedImages.remove((int) index);
        }
    }

}
