package cn.brironia.protectdriver.util;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over its own item list. Subclasses only write getView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    private List<T> items = new ArrayList<T>();

    public MyBaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends the given items and refreshes the list.
     */
    public void addAllItems(List<T> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
