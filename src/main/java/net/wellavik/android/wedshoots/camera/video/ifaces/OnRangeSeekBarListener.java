/*
 * Callbacks for a RangeSeekBarView range: creation, seek start, each update and seek stop, each
 * with an index and a float value. Updates and stops also say whether the left side moved.
 * updateTopAndBottomLines takes left and right positions and a top-visibility flag.
 */
package net.wellavik.android.wedshoots.camera.video.ifaces;

import net.wellavik.android.wedshoots.camera.video.views.RangeSeekBarView;

public interface OnRangeSeekBarListener {

    void onCreateRange(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStartRange(RangeSeekBarView rangeSeekBarView, int index, float value);

    /* every time range update, this method will be called*/
    void onSeekRange(RangeSeekBarView rangeSeekBarView, int index, float value, boolean isLeft, boolean isFromRangeSeekBar);

    void onSeekStopRange(RangeSeekBarView rangeSeekBarView, int index, float value, boolean isLeft);

    void updateTopAndBottomLines(float left, float right, boolean topVisible);
}
