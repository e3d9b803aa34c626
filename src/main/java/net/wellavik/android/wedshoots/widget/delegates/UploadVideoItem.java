/*
 * Holds one video upload: its local files, ids, list position, row holder and percentage, plus a
 * state. Each setIs method sets its own flag and clears the other three, so at most one flag is
 * true at a time.
 */
package net.wellavik.android.wedshoots.widget.delegates;

import net.wellavik.android.wedshoots.widget.holders.HolderMediaTable;

public class UploadVideoItem {
		public String localVideoPath;
		public String localThumbnailPath;
		public HolderMediaTable holder;
		public int position;
		public String idAlbum;
		public String idPhone;
		public String id;
		/**
		 * None of the state setters change this value.
		 */
		public int uploadPercentage;

		/**
		 * All flags start false, so a new item reports no state until a setter runs.
		 */
		private boolean isUploading = false;
		private boolean isIndeterminate = false;
		private boolean isProcessing = false;
		private boolean isFinished = false;

		public void setIsUploading() {
				isUploading = true;
				isIndeterminate = false;
				isProcessing = false;
				isFinished = false;
		}

		public void setIsIndeterminate() {
				isUploading = false;
				isIndeterminate = true;
				isProcessing = false;
				isFinished = false;
		}

		public void setIsProcessing() {
				isUploading = false;
				isIndeterminate = false;
				isProcessing = true;
				isFinished = false;
		}

		public void setIsFinished() {
				isUploading = false;
				isIndeterminate = false;
				isProcessing = false;
				isFinished = true;
		}

		public boolean isUploading() {
				return isUploading;
		}

		public boolean isIndeterminate() {
				return isIndeterminate;
		}

		public boolean isProcessing() {
				return isProcessing;
		}

		public boolean isFinished() {
				return isFinished;
		}
}
