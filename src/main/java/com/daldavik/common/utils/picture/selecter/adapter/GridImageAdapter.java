/*
 * Positions 0 to size-1 hold pictures, and position size is the add tile, which exists only while
 * under selectMax. setList keeps the caller's list object itself, so deletions here change it and
 * changes there show here. Neither setList nor setSelectMax notifies the adapter, so the caller
 * must refresh the view after calling them.
 */
package com.daldavik.common.utils.picture.selecter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.daldavik.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of picked pictures: each with a delete mark, then an "add" tile while fewer than
 * selectMax are picked. Tapping the add tile calls onAddPicClickListener, tapping a picture the
 * OnItemClickListener. Deleting removes the picture from the list given to setList.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private final Context context;
    private final onAddPicClickListener addPicClickListener;
    /**
     * Starts as an empty list so the counts work before setList is called; with no pictures, only
     * the add tile shows.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * At most 9 pictures by default.
     */
    private int selectMax = 9;
    private OnItemClickListener onItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener addPicClickListener) {
        this.context = context;
        this.addPicClickListener = addPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Example: 3 pictures with max 9 give 4 items (the add tile sits at position 3); 9
        // pictures give 9 items and no add tile.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position list.size() only exists when the add tile is counted, so at the maximum every
        // position is a picture.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.gv_filter_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Holders are reused across both types, so each branch sets the visibility of both the add
        // label and the delete mark.
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(R.drawable.addimg_1x);
            holder.addText.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.INVISIBLE);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        holder.addText.setVisibility(View.GONE);
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at tap time instead of the bound position, because
                // earlier deletions shift the rows. The checks skip a holder that is no longer
                // bound or lies past the list's end.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    // Rebinds the rows from index on, so their click handlers and the add tile
                    // follow the shifted list.
                    notifyItemRangeChanged(index, list.size());
                }
            }
        });
        // Crops to fill the tile, shows white while loading, and caches both the source and the
        // resized images on disk.
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.white)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(media.getPath()).apply(options).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Passes the holder's position at tap time, so it matches the list after
                    // deletions.
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    /**
     * Looks up the image, add label and delete mark once per inflated gv_filter_image view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView addText;
        final LinearLayout delete;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.fiv);
            addText = (TextView) view.findViewById(R.id.tv_add);
            delete = (LinearLayout) view.findViewById(R.id.ll_del);
        }
    }
}
