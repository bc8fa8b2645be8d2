/*
 * Shows a list of Message records as rows, each with an institution name, time, title, body text
 * and a rounded logo loaded through Glide. The owner hands in data through setList, which replaces
 * the adapter's own copy and redraws everything. Each row's click and delete-button click go to
 * the onItemClickListener set by the owner, so that listener must be set before rows can be
 * tapped. There is only one view type, so every row uses the same inflated layout and
 * MessageInfoHolder.
 */
package com.daldavik.ui.activity.business.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.daldavik.R;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.model.message.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapterDel extends RecyclerView.Adapter {

    /**
     * The adapter keeps its own list, and setList copies into it, so later changes to the caller's
     * list do not show until setList is called again.
     */
    private List<Message> mMessageList = new ArrayList<>();
    private Context mContext;
    private final int TYPE_MESSAGE_INFO = 1;
    private int selectedNum;
    private onItemClickListener onItemClickListener;


    public MessageListAdapterDel(Context context) {
        mContext = context;
    }

    /**
     * 更新消息列表
     *
     * @param list
     */
    public void setList(List<Message> list) {
        // A null list is treated as empty: both branches clear the rows, and notifyDataSetChanged
        // redraws the whole list rather than reporting single-item changes.
        if (list != null) {
            mMessageList.clear();
            mMessageList.addAll(list);
            notifyDataSetChanged();
        } else {
            mMessageList.clear();
            notifyDataSetChanged();
        }

    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_MESSAGE_INFO: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_business_message_list_del, null, false);
                return new MessageInfoHolder(view);
            }
        }
        // getItemViewType always returns TYPE_MESSAGE_INFO, so this return is reached only for
        // some other viewType.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Guards the cast, since onCreateViewHolder can return null for an unknown view type.
        if (holder instanceof MessageInfoHolder) {
            final MessageInfoHolder messageHolder = (MessageInfoHolder) holder;
            final Message message = mMessageList.get(position);
            // The delete button is made visible and wired up here, but it is set to GONE further
            // down, so after every bind it ends up hidden.
            messageHolder.btnDelete.setVisibility(View.VISIBLE);
            messageHolder.inst_name.setText(message.getInst_name());
            messageHolder.message_time.setText(message.getCreate_time());
            messageHolder.message_content.setText(message.getNotify_detail());
            messageHolder.message_title.setText(message.getNotify_title());
            //指定图片变换方式
            RoundedCorners roundedCorners = new RoundedCorners(ScreenUtils.dp2px(mContext, 5));

            //transform内置方式是设置其变换矩阵
            RequestOptions options = new RequestOptions()
                    .transforms(new CenterCrop(), roundedCorners)
                    .placeholder(R.color.white)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(mContext)
                    .load(message.getInst_logo_url())
                    .apply(options)
                    .into(messageHolder.header);
            // The position is captured when the row is bound and is passed unchanged to onDelete.
            messageHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onDelete(position);
                }
            });
            messageHolder.btnDelete.setVisibility(View.GONE);

            // Tapping anywhere on the row hands the bound Message object itself to the listener,
            // not its position.
            messageHolder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onSelected(message);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The field is set at declaration and only ever cleared or filled, so this returns the
        // list size, or 0 when empty.
        if (mMessageList != null && mMessageList.size() > 0) {
            return mMessageList.size();
        } else {
            return 0;
        }

    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_MESSAGE_INFO;
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values.
     */
    public class MessageInfoHolder extends RecyclerView.ViewHolder {
        TextView message_time, message_title, message_content, inst_name;
        RelativeLayout rl_item;
        Button btnDelete;
        ImageView header;

        public MessageInfoHolder(View view) {
            super(view);
            message_time = (TextView) view.findViewById(R.id.message_time);
            message_title = (TextView) view.findViewById(R.id.message_title);
            message_content = (TextView) view.findViewById(R.id.message_content);
            inst_name = (TextView) view.findViewById(R.id.inst_name);
            btnDelete = (Button) view.findViewById(R.id.btnDelete);
            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
            header = (ImageView) view.findViewById(R.id.header);
        }
    }

    /**
     * Callbacks to the owner: onSelected for a row tap, onDelete with the adapter position of the
     * row.
     */
    public interface onItemClickListener {
        void onSelected(Message message);

        void onDelete(int position);
    }
}
