package com.skocken.efficientadapter.lib.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

import java.util.List;

/**
 * Stand-in for efficientadapter's EfficientRecyclerAdapter, which is not served: a RecyclerView
 * adapter over a list that inflates getLayoutResId(viewType) and creates
 * getViewHolderClass(viewType) through its public (View) constructor. Either pass the one layout
 * and holder class to the constructor, or override the two methods (and getItemViewType) for
 * several kinds of rows.
 */
public class EfficientRecyclerAdapter<T> extends RecyclerView.Adapter<EfficientViewHolder> {

    private final List<T> objects;
    private int layoutResId;
    private Class<? extends EfficientViewHolder> viewHolderClass;

    public EfficientRecyclerAdapter(List<T> objects) {
        this.objects = objects;
    }

    public EfficientRecyclerAdapter(int layoutResId, Class<? extends EfficientViewHolder> viewHolderClass, List<T> objects) {
        this(objects);
        this.layoutResId = layoutResId;
        this.viewHolderClass = viewHolderClass;
    }

    public int getLayoutResId(int viewType) {
        return layoutResId;
    }

    public Class<? extends EfficientViewHolder> getViewHolderClass(int viewType) {
        return viewHolderClass;
    }

    @Override
    public EfficientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(viewType), parent, false);
        try {
            return getViewHolderClass(viewType).getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No public (View) constructor in " + getViewHolderClass(viewType), e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(EfficientViewHolder holder, int position) {
        holder.onBindView(objects.get(position));
    }

    @Override
    public int getItemCount() {
        return objects == null ? 0 : objects.size();
    }
}
