package net.wellavik.android.wedshoots.widget;

import android.widget.BaseAdapter;

import org.json.JSONArray;

/**
 * Written for this build: list adapter over the items of a JSON array; subclasses make the views.
 */
public abstract class JSONArrayAdapter extends BaseAdapter {

    private JSONArray array;

    public JSONArray getArray() {
        return array;
    }

    /**
     * Replaces the items and refreshes the list.
     */
    public void setArray(JSONArray array) {
        this.array = array;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return array != null ? array.length() : 0;
    }

    @Override
    public Object getItem(int position) {
        return array != null ? array.opt(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
