/*
 * Sorts a guest list, held as a JSON array, by name or by photo, like or comment count, and hands
 * the result to a GuestAdapter. A click or refilter goes to a filterBy helper, which takes a lock,
 * updates the sort directions and starts a SortTask. The task shows the progress bar, sorts a copy
 * of the guests on a background thread, then gives the result to the adapter, hides the bar and
 * releases the lock. New guests set while a sort runs trigger one re-sort once it finishes.
 */
package net.wellavik.android.wedshoots.widget.delegates;

import android.os.AsyncTask;

import butterknife.OnClick;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.widget.GuestAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuestFiltersDelegate {
		public enum Filters {
				/**
				 * Sort guests by name.
				 */
				NAME,
				/**
				 * Sort guests by number of photos.
				 */
				PHOTOS,
				/**
				 * Sort guests by number of likes.
				 */
				LIKES,
				/**
				 * Sort guests by number of comments.
				 */
				COMMENTS
		}

		/**
		 * Called by SortTask, showProgressBar before sorting starts and hideProgressBar after the
		 * adapter gets its result.
		 */
		public interface Loadable {
				void showProgressBar();
				void hideProgressBar();
		}

		/**
		 * Guests with equal sort values are ordered by this key, compared as strings.
		 */
		private static final String KEY_ID    = "id";

		private Loadable loadable;
		private JSONArray mGuests = null;
		/**
		 * Name starts false and the others true because every click flips the flag before sorting:
		 * a first name click sorts A to Z, a first photo click sorts by descending count.
		 */
		private boolean mSortByNameAscending = false;
		private boolean mSortByPhotosAscending = true;
		private boolean mSortByLikesAscending = true;
		private boolean mSortByCommentsAscending = true;
		/**
		 * The filterBy helpers set this and only onPostExecute clears it. A refilter from
		 * setGuests while a sort runs is deferred until that sort finishes.
		 */
		private boolean mAsyncFilterLocked = false;
		/**
		 * Set by refilter while the lock is held and read in onPostExecute, so several setGuests
		 * calls during one sort collapse into one re-sort.
		 */
		private boolean mRefilterPending = false;
		/**
		 * The column refilter sorts again when new guests arrive.
		 */
		private Filters mSelectedFilter = Filters.NAME;
		/**
		 * Held weakly so the delegate does not keep the adapter alive. onPostExecute reads it, so
		 * setAdapter must run before the first sort finishes.
		 */
		private WeakReference<GuestAdapter> mWeakReferenceAdapter = null;

		public GuestFiltersDelegate(Loadable loadable) {
				super();
				this.loadable = loadable;
		}

		/**
		 * A null list becomes an empty array. On the first call refilter gets false, so the click
		 * path's own flip turns the name flag from false to true and the first sort is ascending.
		 * Later calls pass true, and the two flips cancel, keeping the current direction.
		 */
		public void setGuests(JSONArray guests) {
				if (guests == null) {
						guests = new JSONArray();
				}

				boolean isFirstTimeSet = mGuests == null;
				mGuests = guests;
				refilter(!isFirstTimeSet);
		}

		public void setAdapter(GuestAdapter guestAdapter) {
				mWeakReferenceAdapter = new WeakReference<>(guestAdapter);
		}

		/**
		 * Each call creates a new task, since an AsyncTask runs only once. onPreExecute and
		 * onPostExecute run on the main thread and doInBackground runs on a worker thread.
		 */
		private void sort(final String property, final boolean flagAscending) {
				new SortTask(property, flagAscending).execute();
		}

		private class SortTask extends AsyncTask<URL, Integer, JSONArray> {
				String property = null;
				boolean flagAscending = false;
				JSONArray guests = mGuests;

				public SortTask(final String property, final boolean flagAscending) {
						this.property = property;
						this.flagAscending = flagAscending;
				}

				@Override
				protected void onPreExecute() {
						manageOnPreExecute();
				}

				@Override
				protected JSONArray doInBackground(URL... urls) {
						return manageDoInBackground();
				}

				@Override
				protected void onPostExecute(JSONArray jsonArray) {
						manageOnPostExecute(jsonArray);
				}

				private void manageOnPreExecute() {
						if (loadable != null) {
								loadable.showProgressBar();
						}
				}

				/**
				 * Guests are copied into a List because JSONArray cannot be sorted in place. Any
				 * failure returns the unsorted guests. This reads the guests captured when the
				 * task was created.
				 */
				private JSONArray manageDoInBackground() {
						try {
								List<JSONObject> listGuests = new ArrayList<>();
								for (int i = 0; i < guests.length(); i++) {
										listGuests.add(guests.getJSONObject(i));
								}
								Collections.sort(listGuests, (JSONObject g1, JSONObject g2) -> {
										return (compareByProperty(g1, g2, property, flagAscending));
								});

								JSONArray result = new JSONArray();
								for (final JSONObject jsonObject : listGuests) {
										result.put(jsonObject);
								}

								return result;
						} catch (Throwable t) {
								t.printStackTrace();
								return guests;
						}
				}

				private Integer compareByProperty(
						final JSONObject g1,
						final JSONObject g2,
						final String property,
						final boolean flagAscending
				) {
						// The name key sorts as text; every other property sorts as a number.
						if ("nombre".equals(property)) {
								return compareByStringProperty(g1, g2, property, flagAscending);
						} else {
								return compareByNumberProperty(g1, g2, property, flagAscending);
						}
				}

				private Integer compareByStringProperty(
						final JSONObject g1,
						final JSONObject g2,
						final String property,
						final boolean flagAscending
				) {
						try {
								String str1 = g1.optString(property);
								String str2 = g2.optString(property);

								if (str1 == null && str2 == null) {
										return 0;
								}

								if (str1 == null) {
										return -1;
								}

								if (str2 == null) {
										return 1;
								}

								// Accents are removed and case is ignored, so "José" and "JOSE"
								// both become "JOSE" and count as equal.
								str1 = removeAccents(str1).toUpperCase();
								str2 = removeAccents(str2).toUpperCase();

								// Equal names are ordered by id, so the order stays the same from
								// one sort to the next. Descending order swaps the operands
								// instead of negating the result.
								if (str1.equals(str2)) {
										str1 = g1.optString(KEY_ID);
										str2 = g2.optString(KEY_ID);
										if (flagAscending) {
												return str1.compareTo(str2);
										} else {
												return str2.compareTo(str1);
										}
								} else {
										if (flagAscending) {
												return str1.compareTo(str2);
										} else {
												return str2.compareTo(str1);
										}
								}
						} catch (Throwable t) {
								t.printStackTrace();
								return 0;
						}
				}

				private Integer compareByNumberProperty(
						final JSONObject g1,
						final JSONObject g2,
						final String property,
						final boolean flagAscending
				) {
						try {
								int n1;
								int n2;

								// The photo sort counts photos and videos together: 3 photos and 2
								// videos give 5. A missing numVideos adds 0.
								if ("numPhotos".equals(property)) {
										n1 = g1.optInt(property, -1) + g1.optInt("numVideos", 0);
										n2 = g2.optInt(property, -1) + g2.optInt("numVideos", 0);
								} else {
										n1 = g1.optInt(property, -1);
										n2 = g2.optInt(property, -1);
								}

								// A missing count becomes -1, and such guests come first in both
								// directions because these returns are not swapped.
								if (n1 == -1 && n2 == -1) {
										return 0;
								}

								if (n1 == -1) {
										return -1;
								}

								if (n2 == -1) {
										return 1;
								}

								if (n1 == n2) {
										String str1 = g1.optString(KEY_ID);
										String str2 = g2.optString(KEY_ID);
										if (flagAscending) {
												return str1.compareTo(str2);
										} else {
												return str2.compareTo(str1);
										}
								} else {
										if (flagAscending) {
												// Subtracting gives the sign the sort needs: with n1
												// = 2 and n2 = 7, ascending returns -5 and
												// descending returns 5.
												return n1 - n2;
										} else {
												return n2 - n1;
										}
								}
						} catch (Throwable t) {
								t.printStackTrace();
								return 0;
						}
				}

				private void manageOnPostExecute(JSONArray jsonArray) {
						GuestAdapter guestAdapter = mWeakReferenceAdapter.get();
						// A null result falls back to the current guests, or to an empty array if
						// no guests were ever set.
						if (jsonArray != null) {
								guestAdapter.setGuests(jsonArray);
						} else {
								guestAdapter.setGuests(mGuests != null ? mGuests : new JSONArray());
						}

						if (loadable != null) {
								loadable.hideProgressBar();
						}
						// The lock is released only after the adapter has the result. A refilter
						// waiting in the queue then runs with toggle true, so it sorts the newest
						// guests in the same column and direction.
						mAsyncFilterLocked = false;
						if (mRefilterPending) {
								mRefilterPending = false;
								refilter(true);
						}
				}
		}

		/**
		 * NFD splits each accented letter into a base letter plus combining marks, and the regex
		 * removes those marks, so "é" becomes "e". A null input returns null.
		 */
		public String removeAccents(String text) {
				return text == null ? null :
						Normalizer.normalize(text, Normalizer.Form.NFD)
								.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
		}

		/**
		 * Each of these click handlers passes true, so every click reverses the direction of its
		 * own column.
		 */
		@OnClick(R.id.tvFilterName)
		public void filterByName() {
				filterByNameHelper(true);
		}

		@OnClick(R.id.tvFilterPhotos)
		public void filterByPhotos() {
				filterByPhotosHelper(true);
		}

		@OnClick(R.id.tvFilterLikes)
		public void filterByLikes() {
				filterByLikesHelper(true);
		}

		@OnClick(R.id.tvFilterComments)
		public void filterByComments() {
				filterByCommentsHelper(true);
		}

		public void filterByNameHelper(final boolean toggle) {
				// While a sort runs, clicks are dropped rather than queued. Only refilter queues
				// work.
				if (!mAsyncFilterLocked) {
						mAsyncFilterLocked = true;
						mSelectedFilter = Filters.NAME;
						if (toggle) {
								mSortByNameAscending = !mSortByNameAscending;
						}
						// Default values
						mSortByPhotosAscending = true;
						mSortByLikesAscending = true;
						mSortByCommentsAscending = true;

						sort("nombre", mSortByNameAscending);
				}
		}

		public void filterByPhotosHelper(final boolean toggle) {
				if (!mAsyncFilterLocked) {
						mAsyncFilterLocked = true;
						mSelectedFilter = Filters.PHOTOS;
						if (toggle) {
								mSortByPhotosAscending = !mSortByPhotosAscending;
						}
						// Default values
						mSortByNameAscending = false;
						mSortByLikesAscending = true;
						mSortByCommentsAscending = true;

						sort("numPhotos", mSortByPhotosAscending);
				}
		}

		public void filterByLikesHelper(final boolean toggle) {
				if (!mAsyncFilterLocked) {
						mAsyncFilterLocked = true;
						mSelectedFilter = Filters.LIKES;
						if (toggle) {
								mSortByLikesAscending = !mSortByLikesAscending;
						}
						// Default values
						mSortByNameAscending = false;
						mSortByPhotosAscending = true;
						mSortByCommentsAscending = true;

						sort("numLikes", mSortByLikesAscending);
				}
		}

		public void filterByCommentsHelper(final boolean toggle) {
				if (!mAsyncFilterLocked) {
						mAsyncFilterLocked = true;
						mSelectedFilter = Filters.COMMENTS;
						if (toggle) {
								mSortByCommentsAscending = !mSortByCommentsAscending;
						}
						// Default values
						mSortByNameAscending = false;
						mSortByPhotosAscending = true;
						mSortByLikesAscending = true;

						sort("numComments", mSortByCommentsAscending);
				}
		}

		/**
		 * When toggle is true, the direction is flipped here and flipped back by the filterBy
		 * helper. For example, photos ascending true becomes false here and true again there, so
		 * the same order is applied to the new data.
		 */
		private void refilter(final boolean toggle) {
				if (mAsyncFilterLocked) {
						mRefilterPending = true;
						return;
				}
				switch (mSelectedFilter) {
						case NAME:
								if (toggle) {
										mSortByNameAscending = !mSortByNameAscending;
								}
								filterByName();
								break;
						case PHOTOS:
								if (toggle) {
										mSortByPhotosAscending = !mSortByPhotosAscending;
								}
								filterByPhotos();
								break;
						case LIKES:
								if (toggle) {
										mSortByLikesAscending = !mSortByLikesAscending;
								}
								filterByLikes();
								break;
						case COMMENTS:
								if (toggle) {
										mSortByCommentsAscending = !mSortByCommentsAscending;
								}
								filterByComments();
								break;
				}
		}
}
