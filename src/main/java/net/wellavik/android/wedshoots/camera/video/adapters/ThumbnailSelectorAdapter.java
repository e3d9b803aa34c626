/*
 * Shows the extracted frames in a grid below a single header row and records which frame the user
 * tapped. Adapter position 0 is the header, so frame index = adapter position - 1 in both binding
 * and click handling. The frame map is keyed by frame index and replaced whole by updateList, and
 * the activity recycles its bitmaps when it is destroyed. Selection state is the
 * selectedThumbnailPosition field plus the check mark on each live holder, which onClick and bind
 * keep in step.
 */
package net.wellavik.android.wedshoots.camera.video.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.wellavik.android.wedshoots.R;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

public class ThumbnailSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private final int       TYPE_HEADER       = 0;
	private final int       TYPE_ITEM         = 1;

	private final int       POSITION_HEADER   = 0;

	/**
	 * Keys are frame indexes from the extraction loop; an index missing after a failed frame shows
	 * as an empty cell.
	 */
	private Map<Integer, Bitmap> thumbnailMap = new HashMap<Integer, Bitmap>();
	/**
	 * Each holder adds itself here when created and none is removed, so onClick can clear the
	 * check mark on every holder created so far.
	 */
	private List<ItemViewHolder> itemViewHolderList = new ArrayList<ThumbnailSelectorAdapter.ItemViewHolder>();

	private Typeface montserratFont;
	private Context context;
	/**
	 * Starts at 0, so the first frame is chosen if the user sends without tapping.
	 */
	private int selectedThumbnailPosition = 0;

	public ThumbnailSelectorAdapter(Typeface montserratFont, Context context)
	{
		this.context = context;
		this.montserratFont = montserratFont;
	}

	public void updateList( Map<Integer, Bitmap> thumbnailMap )
	{
		if(thumbnailMap != null)
		{
			this.thumbnailMap = thumbnailMap;
			this.notifyDataSetChanged();
		}
	}

	public int getSelectedThumbnailPosition()
	{
		return selectedThumbnailPosition;
	}

	public void recycleBitmaps()
	{
		if(thumbnailMap != null)
		{
			// Looks up keys 0 to size - 1 and calls recycle on each bitmap it finds.
			for (int i = 0; i < thumbnailMap.size(); i++)
			{
				if(thumbnailMap.get(i) != null)
				{
					thumbnailMap.get(i).recycle();
				}
			}
		}
	}

	@Override
	public int getItemCount()
	{
		// One extra row for the header, so three frames give four rows.
		return thumbnailMap.size() + 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		if(viewType == TYPE_HEADER)
		{
			return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_header_thumbnail, parent, false));
		}
		return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item_thumbnail, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		// The header has no data to bind; for frames, adapter position 2 binds frame index 1.
		if(position != POSITION_HEADER)
		{
			((ItemViewHolder)holder).bind(position - 1);
		}
	}

	@Override
	public int getItemViewType(int position)
	{
		if(position == POSITION_HEADER)
		{
			return TYPE_HEADER;
		}
		return TYPE_ITEM;
	}

	public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		private ImageView ivThumbnail;
		private RelativeLayout ivCheck;

		public ItemViewHolder( View itemView )
		{
			super( itemView );

			ivThumbnail = itemView.findViewById(R.id.ivThumbnail);
			ivCheck = itemView.findViewById(R.id.ivCheck);
			itemView.setOnClickListener(this);

			itemViewHolderList.add(this);
		}

		public void bind(int position)
		{
			Bitmap bitmap = thumbnailMap.get(position);
			// A missing or zero-sized frame hides the image instead of showing a blank bitmap.
			if(bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0)
			{
				ivThumbnail.setImageBitmap(thumbnailMap.get(position));
				ivThumbnail.setVisibility(View.VISIBLE);
			}
			else
			{
				ivThumbnail.setVisibility(View.GONE);
			}
			// Recomputed on every bind so that a recycled holder does not keep a stale check mark.
			ivCheck.setVisibility( selectedThumbnailPosition == position ? View.VISIBLE : View.GONE );
		}

		@Override
		public void onClick(View v)
		{
			AnalyticsCompanion.INSTANCE.track(TrackingEvent.VIDEO_FRAME_DID_SELECTED);

			// Clears the marks on other holders directly, without notifying the adapter, before
			// marking this one.
			for(ItemViewHolder holder : itemViewHolderList)
			{
				if(holder != this)
				{
					holder.ivCheck.setVisibility( View.GONE );
				}
			}

			ivCheck.setVisibility( View.VISIBLE );
			// Stores the frame index, not the adapter position, because the activity multiplies
			// this value by half a second.
			selectedThumbnailPosition = getAdapterPosition() - 1;
		}
	}

	public class HeaderViewHolder extends RecyclerView.ViewHolder
	{
		public TextView tvHeader;

		public HeaderViewHolder( View itemView )
		{
			super( itemView );
			tvHeader = itemView.findViewById(R.id.tvHeader);
			tvHeader.setTypeface(montserratFont);
		}
	}
}
