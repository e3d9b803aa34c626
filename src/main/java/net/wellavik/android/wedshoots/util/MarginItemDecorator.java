package net.wellavik.android.wedshoots.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Written for this build: leaves a space of the given pixels above every item but the first of a
 * vertical list.
 */
public class MarginItemDecorator extends RecyclerView.ItemDecoration {

    private final int space;

    public MarginItemDecorator(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = space;
        }
    }
}
