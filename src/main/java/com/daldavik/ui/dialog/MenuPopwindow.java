/*
 * Builds a drop-down menu as a PopupWindow that holds a ListView. The constructor fixes the rows
 * from titles and icons, and setOnItemClick passes row taps to the caller, where the position is
 * the title's index. showPopupWindow opens the menu under an anchor, or closes it if it is already
 * open.
 */
package com.daldavik.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldavik.R;
import com.daldavik.common.utils.ScreenUtils;

/**
 * 右上角弹出菜单: one row per title, with the icon of the same index before it (icon 0 shows
 * none). It drops down below the anchor, right-aligned with it.
 */
public class MenuPopwindow extends PopupWindow {

    private final Activity mActivity;
    private final ListView listView;

    /**
     * titles sets the row count; icons may be shorter and need not match its length.
     */
    public MenuPopwindow(Activity activity, final int[] icons, final String[] titles) {
        super(activity);
        mActivity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.menu_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.lv_menu);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Object getItem(int position) {
                return titles[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses recycled rows. Every field is set again below, because a recycled row
                // keeps its previous icon and visibility.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_menu_popwindow, parent, false);
                }
                ImageView icon = (ImageView) convertView.findViewById(R.id.iv_menu_icon);
                TextView title = (TextView) convertView.findViewById(R.id.tv_menu_title);
                // Missing icons count as 0: with 2 icons and 4 titles, rows 2 and 3 show text
                // only.
                int res = position < icons.length ? icons[position] : 0;
                if (res == 0) {
                    icon.setVisibility(View.GONE);
                } else {
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(res);
                }
                title.setText(titles[position]);
                return convertView;
            }
        });
        setContentView(contentView);
        // Fixed width in pixels, which showPopupWindow also uses to compute the offset.
        setWidth(ScreenUtils.dp2px(activity, 160));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable window takes the back key, so back closes the menu before the activity sees
        // it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for a tap outside to close the window.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClick(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Shows the menu under the anchor, or closes it when it is already showing.
     */
    public void showPopupWindow(View anchor) {
        if (isShowing()) {
            dismiss();
            return;
        }
        // The x offset lines up the right edges. A 100 px anchor and a 480 px menu give -380,
        // which places the menu 380 px left of the anchor's left edge.
        showAsDropDown(anchor, anchor.getWidth() - getWidth(), 0);
    }
}
