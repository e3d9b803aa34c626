/*
 * Adapts a list of media folders to RecyclerView rows. Each row shows a thumbnail of the folder's
 * first item, the folder name, its item count and, when nonzero, how many of its items are
 * currently selected. The selection comes from the shared RecyclerViewManager at bind time, so
 * rows only show a new count after they are rebound. setData replaces the folder list and redraws
 * every row, and a tap on a row passes that row's Folder to the click listener.
 */
package net.wellavik.android.wedshoots.imagepicker.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.wellavik.android.wedshoots.imagepicker.R;
import net.wellavik.android.wedshoots.imagepicker.features.imageloader.ImageLoader;
import net.wellavik.android.wedshoots.imagepicker.features.imageloader.ImageType;
import net.wellavik.android.wedshoots.imagepicker.features.recyclers.RecyclerViewManager;
import net.wellavik.android.wedshoots.imagepicker.listeners.OnFolderClickListener;
import net.wellavik.android.wedshoots.imagepicker.model.Folder;
import net.wellavik.android.wedshoots.imagepicker.model.Image;

public class FolderPickerAdapter extends BaseListAdapter<FolderPickerAdapter.FolderViewHolder> {

    /**
     * Source of the current selection, read on every bind; it must be non-null before the first
     * row is bound.
     */
    private RecyclerViewManager recyclerViewManager= null;
    /**
     * Adapter-owned copy of the folders; setData refills it in place instead of keeping the
     * caller's list.
     */
    private List<Folder> folders = new ArrayList<>();
    private final OnFolderClickListener folderClickListener;

    public FolderPickerAdapter(Context context,
                               ImageLoader imageLoader,
                               OnFolderClickListener folderClickListener, RecyclerViewManager recyclerViewManager) {
        super(context, imageLoader);
        this.folderClickListener = folderClickListener;
        this.recyclerViewManager = recyclerViewManager;
    }

    @Override public FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FolderViewHolder(getInflater().inflate(R.layout.mip_imagepicker_item_folder, viewGroup, false));
    }

    /**
     * Binds one folder row: it picks a thumbnail URI, loads it, fills the texts, wires the click
     * and updates the selected-count badge.
     */
    @Override public void onBindViewHolder(FolderViewHolder viewHolder, int i) {
        final int position = i;
        final Folder folder = folders.get(position);

        // The first media file is the thumbnail, so every folder must hold at least one item or
        // this get(0) throws IndexOutOfBoundsException.
        Image image = folder.getMediaFiles().get(0);
        Uri media_contentUri = null;
        
        // Videos and images live under different MediaStore collections, so the base URI has to
        // match the item type or the id would resolve to the wrong item.
        if (image.isVideo()) {
            media_contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            media_contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        
        // withAppendedId adds the id as the last path segment, so an id of 42 becomes the
        // collection URI followed by "/42".
        Uri imageUri = ContentUris.withAppendedId(
                media_contentUri,
                image.getId());
        getImageLoader().loadImage(imageUri, viewHolder.image, ImageType.FOLDER);
        viewHolder.name.setText(folders.get(position).getFolderName());
        viewHolder.number.setText(String.valueOf(folders.get(position).getMediaFiles().size()));
        // The listener captures the final folder variable, so a tap always reports the folder this
        // row was bound with.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (folderClickListener != null) {
                    folderClickListener.onFolderClick(folder);
                }
            }
        });
        
        // Counts how many of the shared selection belong to this folder; for example, 3 selected
        // photos from this folder show the badge "3", and 0 hides it.
        int numSelected = folder.getNumSelected(recyclerViewManager.getSelectedImages());
        
        if (numSelected > 0) {
            viewHolder.tvNumberSelected.setVisibility(View.VISIBLE);
            viewHolder.tvNumberSelected.setText(String.valueOf(numSelected));
        } else {
            // GONE rather than INVISIBLE, so a recycled row never keeps an old count or its space.
            viewHolder.tvNumberSelected.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces the folder list with the given one; a null argument keeps the current folders but
     * still triggers a full redraw.
     */
    public void setData(List<Folder> folders) {
        if (folders != null) {
            this.folders.clear();
            this.folders.addAll(folders);
        }

        notifyDataSetChanged();
    }

    @Override public int getItemCount() {
        return folders.size();
    }

    /**
     * Caches the row's four child views so binding does not repeat findViewById for each row.
     */
    static class FolderViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView name;
        private TextView number;
        private TextView tvNumberSelected;

        FolderViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            number = (TextView) itemView.findViewById(R.id.tv_number);
            tvNumberSelected = (TextView) itemView.findViewById(R.id.tvNumSelected);
        }
    }
}
