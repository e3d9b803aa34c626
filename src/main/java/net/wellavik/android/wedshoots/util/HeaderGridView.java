/*
 * Lets a grid show full-width headers above the caller's items by wrapping the adapter in
 * HeaderAdapter, but only when headers exist at setAdapter time. The view and the adapter share
 * one header list, so headers added after wrapping appear once the adapter notifies. setNumColumns
 * and onMeasure pass the column count into the adapter, which uses it to split positions between
 * header rows and the shifted positions of the wrapped adapter.
 */
package net.wellavik.android.wedshoots.util;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * Written for this build: a grid that scrolls header views above its items, each header across
 * the whole width. Each header takes one row, that is numColumns positions of the grid: the first
 * shows the header, the others are empty. So with one column a header is one position, with three
 * columns it is three.
 */
public class HeaderGridView extends GridView {

    private final ArrayList<HeaderInfo> headers = new ArrayList<>();

    public HeaderGridView(Context context) {
        super(context);
        // All three constructors make this same call, so the view behaves the same however it is
        // created.
        setClipChildren(false);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
    }

    /**
     * Adds a header above the items; it must be added before the adapter is set.
     */
    public void addHeaderView(View view) {
        addHeaderView(view, null, true);
    }

    public void addHeaderView(View view, Object data, boolean isSelectable) {
        // A plain adapter means no headers existed when it was set, and it cannot gain header rows
        // afterwards, hence the exception.
        ListAdapter adapter = getAdapter();
        if (adapter != null && !(adapter instanceof HeaderAdapter)) {
            throw new IllegalStateException("Headers must be added before the adapter is set");
        }
        HeaderInfo info = new HeaderInfo();
        info.view = view;
        // The same container object is returned for every request of this header, so the header
        // view keeps its parent.
        info.container = new FullWidthLayout(getContext());
        info.container.addView(view);
        info.data = data;
        info.isSelectable = isSelectable;
        // This list is the one a HeaderAdapter already holds, so the notify below is enough for
        // the new header to appear.
        headers.add(info);

        if (adapter != null) {
            ((HeaderAdapter) adapter).notifyDataSetChanged();
        }
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers the caller's adapter is set unwrapped, so any later addHeaderView call
        // throws.
        if (headers.isEmpty()) {
            super.setAdapter(adapter);
        } else {
            HeaderAdapter headerAdapter = new HeaderAdapter(headers, adapter);
            // Before measuring, getNumColumns can still be AUTO_FIT (-1); setNumColumns clamps
            // that to 1 until onMeasure gives the real count.
            headerAdapter.setNumColumns(getNumColumns());
            super.setAdapter(headerAdapter);
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderAdapter) {
            ((HeaderAdapter) adapter).setNumColumns(numColumns);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With auto-fit the number of columns is only known once measured
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderAdapter) {
            ((HeaderAdapter) adapter).setNumColumns(getNumColumns());
        }
    }

    private static class HeaderInfo {
        View view;
        ViewGroup container;
        Object data;
        boolean isSelectable;
    }

    /**
     * Holds a header and measures it as wide as the grid's content, not as one column.
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // For example, a grid 1080 px wide with 16 px padding on each side gives 1048 px,
            // however narrow a column is.
            int width = HeaderGridView.this.getMeasuredWidth()
                    - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            // Before the grid is first measured its width is 0, so padding alone would give a
            // negative size; this floors it at 0.
            int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY);
            super.onMeasure(widthSpec, heightMeasureSpec);
        }
    }

    /**
     * Puts the header rows in front of the wrapped adapter's items.
     */
    private static class HeaderAdapter implements WrapperListAdapter, Filterable {

        private final DataSetObservable dataSetObservable = new DataSetObservable();
        private final ArrayList<HeaderInfo> headers;
        private final ListAdapter adapter;
        private int numColumns = 1;

        HeaderAdapter(ArrayList<HeaderInfo> headers, ListAdapter adapter) {
            this.headers = headers;
            this.adapter = adapter;
        }

        void setNumColumns(int numColumns) {
            // Notifying only on a real change matters because onMeasure calls this on every pass,
            // and each notify leads to another layout.
            int columns = Math.max(1, numColumns);
            if (this.numColumns != columns) {
                this.numColumns = columns;
                notifyDataSetChanged();
            }
        }

        void notifyDataSetChanged() {
            dataSetObservable.notifyChanged();
        }

        private int headerPositions() {
            // For example, 2 headers in 3 columns occupy positions 0 to 5, and item 0 of the
            // wrapped adapter is at position 6.
            return headers.size() * numColumns;
        }

        @Override
        public int getCount() {
            return headerPositions() + (adapter != null ? adapter.getCount() : 0);
        }

        @Override
        public boolean isEmpty() {
            // Headers alone keep the grid from counting as empty, even with no adapter.
            return (adapter == null || adapter.isEmpty()) && headers.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // The filler cells of header rows are never enabled, so not every position is enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int headerPositions = headerPositions();
            if (position < headerPositions) {
                // With 3 columns, position 3 is the first cell of header 1 and follows its
                // isSelectable flag, while positions 4 and 5 are fillers and always disabled.
                return position % numColumns == 0 && headers.get(position / numColumns).isSelectable;
            }
            return adapter != null && adapter.isEnabled(position - headerPositions);
        }

        @Override
        public Object getItem(int position) {
            int headerPositions = headerPositions();
            if (position < headerPositions) {
                // Filler cells carry no data.
                return position % numColumns == 0 ? headers.get(position / numColumns).data : null;
            }
            return adapter != null ? adapter.getItem(position - headerPositions) : null;
        }

        @Override
        public long getItemId(int position) {
            int headerPositions = headerPositions();
            if (position >= headerPositions && adapter != null) {
                return adapter.getItemId(position - headerPositions);
            }
            // Header positions, and every position when there is no wrapped adapter, have no id.
            return -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter != null && adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerPositions = headerPositions();
            if (position < headerPositions) {
                ViewGroup container = headers.get(position / numColumns).container;
                if (position % numColumns == 0) {
                    return container;
                }
                // The other cells of a header row are empty, as tall as the header
                View empty = new View(parent.getContext());
                empty.setVisibility(View.INVISIBLE);
                // The filler takes the header's current height, which is 0 until the header has
                // been laid out once.
                empty.setMinimumHeight(container.getHeight());
                return empty;
            }
            // Without a wrapped adapter getCount covers only header positions, so this call is
            // reached only when adapter is set.
            return adapter.getView(position - headerPositions, convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            int headerPositions = headerPositions();
            if (position < headerPositions) {
                // Marking header cells as ignored keeps the grid from recycling header containers
                // or fillers into the wrapped adapter's getView.
                return AdapterView.ITEM_VIEW_TYPE_IGNORE;
            }
            return adapter != null ? adapter.getItemViewType(position - headerPositions) : AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public int getViewTypeCount() {
            // Header cells need no type of their own, since they are ignored; without an adapter
            // one type is reported.
            return adapter != null ? adapter.getViewTypeCount() : 1;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // The observer joins both sources, so header changes and changes of the wrapped
            // adapter each refresh the grid.
            dataSetObservable.registerObserver(observer);
            if (adapter != null) {
                adapter.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            dataSetObservable.unregisterObserver(observer);
            if (adapter != null) {
                adapter.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public Filter getFilter() {
            // Gives null when the wrapped adapter cannot filter.
            return adapter instanceof Filterable ? ((Filterable) adapter).getFilter() : null;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }
    }
}
