/*
 * Shows the presenter's language rows while holding no data of its own: the count, the row content
 * and the clicks all go through the presenter on each call. The presenter is held weakly, so once
 * it is gone the list reports zero rows and clicks are dropped. Each row shows a title and a
 * subtitle in the shared font, in the highlight colour with a check mark when the item is selected
 * and in black without one.
 */
package net.wellavik.android.wedshoots.language;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.camera.video.utils.UiThreadExecutor;

public class ChangeLanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Weak link, so every helper below checks for null before asking the presenter.
	 */
	private WeakReference<ChangeLanguage.Presenter> presenterWeakReference = null;
	private Typeface typeface = null;
	private int selectedColor = 0;

	public ChangeLanguageAdapter(ChangeLanguage.Presenter presenter, Typeface typeface, int selectedColor) {
		this.presenterWeakReference = new WeakReference<>(presenter);
		this.typeface = typeface;
		this.selectedColor = selectedColor;
	}

	@Override
	public int getItemCount() {
		return getNumItemsPresenter();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.item_list_languages, viewGroup, false);
		return new ItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		((ItemViewHolder) viewHolder).bind(position);
	}

	/**
	 * Updates the dataset of the adapter.
	 */
	public void refreshDataSet() {
		// notifyDataSetChanged must run on the UI thread, so it is posted there and this can be
		// called from any thread.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		}, 0L);
	}

	private Context getContextPresenter() {
		ChangeLanguage.Presenter presenter = presenterWeakReference.get();
		return presenter == null ? null : presenter.getPresenterContext();
	}

	private int getNumItemsPresenter() {
		ChangeLanguage.Presenter presenter = presenterWeakReference.get();
		return presenter == null ? 0 : presenter.getNumItems();
	}

	private ChangeLanguageItem getItemByPositionPresenter(int position) {
		ChangeLanguage.Presenter presenter = presenterWeakReference.get();
		return presenter == null ? null : presenter.getItemByPosition(position);
	}

	private void onItemClickPresenter(int pos) {
		ChangeLanguage.Presenter presenter = presenterWeakReference.get();
		if (presenter != null) {
			presenter.onItemClick(pos);
		}
	}

	// -----------------------------------------------------------------------------------------------------------------

	/**
	 * View holder for a language item.
	 */
	public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private TextView tvTitle;
		private TextView tvSubtitle;
		private ImageView ivCheck;

		public ItemViewHolder(View itemView) {
			// Initialize the views present in the item layout xml
			super(itemView);

			tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
			tvSubtitle = (TextView) itemView.findViewById(R.id.tvSubtitle);
			ivCheck = (ImageView) itemView.findViewById(R.id.ivCheck);

			// A null typeface leaves the layout's own font in place.
			if (typeface != null) {
				tvTitle.setTypeface(typeface);
				tvSubtitle.setTypeface(typeface);
			}

			itemView.setOnClickListener(this);
		}

		/**
		 * Fills the views for each item in the recycler view with the list values
		 *
		 * @param pos int position of the item in the list.
		 */
		public void bind(int pos) {
			// If the presenter is gone or the position is out of range, the item is null (for
			// example position 5 in a 3-row list), item.title throws, and the row shows "-" with
			// no check mark.
			try {
				ChangeLanguageItem item = getItemByPositionPresenter(pos);

				tvTitle.setText(item.title);
				tvSubtitle.setText(item.subtitle);

				// Colour and check visibility are set in both branches because a recycled holder
				// keeps the previous row's state.
				if (item.selected) {
					tvTitle.setTextColor(selectedColor);
					tvSubtitle.setTextColor(selectedColor);
					ivCheck.setVisibility(View.VISIBLE);
				} else {
					tvTitle.setTextColor(Color.BLACK);
					tvSubtitle.setTextColor(Color.BLACK);
					ivCheck.setVisibility(View.GONE);
				}

			} catch (Throwable ignored) {
				tvTitle.setText("-");
				tvSubtitle.setText("-");
				ivCheck.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View view) {
			// getAdapterPosition can be NO_POSITION (-1) while a layout is pending; the
			// presenter's loop then matches no index and deselects every row.
			int pos = getAdapterPosition();
			onItemClickPresenter(pos);
		}

	}

}
