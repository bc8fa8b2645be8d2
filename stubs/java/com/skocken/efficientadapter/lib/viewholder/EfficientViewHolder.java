package com.skocken.efficientadapter.lib.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for efficientadapter's EfficientViewHolder, which is not served: a RecyclerView holder
 * bound to one object. Subclasses need a public (View) constructor, because
 * EfficientRecyclerAdapter creates them by reflection, and draw the object in updateView.
 */
public abstract class EfficientViewHolder<T> extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private T object;

    public EfficientViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Keeps the object and draws it; called by the adapter for each bind.
     */
    public void onBindView(T object) {
        this.object = object;
        updateView(getContext(), object);
    }

    protected abstract void updateView(Context context, T object);

    public T getObject() {
        return object;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * findViewById on the row, remembered per id.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findViewByIdEfficient(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public void setText(int id, CharSequence text) {
        TextView textView = findViewByIdEfficient(id);
        textView.setText(text);
    }
}
