/*
 * Mutable holder that pairs an image file with an orientation value and a saved flag; until set,
 * these are null, 0 and false.
 */
package net.wellavik.android.wedshoots.content;

import java.io.File;

public final class ImageHolder {
	
	private File file;
	private int orientation;
	private boolean saved;
	
	public File getFile() {
		return file;
	}
	public void setFile(File file) {
		this.file = file;
	}
	public int getOrientation() {
		return orientation;
	}
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
	public boolean isSaved() {
		return saved;
	}
	public void setSaved(boolean saved) {
		this.saved = saved;
	}
	
	

}
