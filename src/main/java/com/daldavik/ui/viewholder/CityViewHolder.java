/*
 * Binds one city of the picker to its row: a province heading only when the bean carries a head
 * name, the city's name, and a check icon drawn from the bean's select flag. A tap flips that flag
 * on the bean itself and redraws only the icon. The row keeps no state of its own, so each bind
 * shows the bound bean's current choice.
 */
package com.daldavik.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldavik.R;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.model.common.ProvinceCity;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

/**
 * One city of the city picker: its province as a heading when it is the province's first city,
 * its name and whether it is chosen. Tapping the row chooses or unchooses it.
 */
public class CityViewHolder extends EfficientViewHolder<ProvinceCity.CityBean> {

    public CityViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, final ProvinceCity.CityBean object) {
        TextView headName = (TextView) findViewByIdEfficient(R.id.head_name);
        // Hiding the heading on an empty head name matters for recycled rows: otherwise a row that
        // once showed a province's first city would keep its heading.
        if (StringUtils.isEmpty(object.getHeadName())) {
            headName.setVisibility(View.GONE);
        } else {
            headName.setVisibility(View.VISIBLE);
            headName.setText(object.getHeadName());
        }
        TextView cityName = (TextView) findViewByIdEfficient(R.id.city_name);
        cityName.setText(object.getCode_name());
        showSelect(object);
        // The listener is set again on every bind and captures this bind's bean, so a tap on a
        // recycled row changes the city it now shows.
        findViewByIdEfficient(R.id.city_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                object.setSelect(!object.isSelect());
                showSelect(object);
            }
        });
    }

    /**
     * Reads the flag back from the bean, so bind and tap draw the icon the same way.
     */
    private void showSelect(ProvinceCity.CityBean object) {
        ImageView select = (ImageView) findViewByIdEfficient(R.id.city_select);
        select.setImageResource(object.isSelect() ? R.drawable.web_check_true : R.drawable.web_check_false);
    }
}
