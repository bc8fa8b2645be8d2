/*
 * Stand-in for the banner library's page animations (com.youth.banner 1.4.x), which is not served:
 * only the animation the app picks.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {

    /**
     * Pages fold in and out like an accordion: a page leaving or entering is squeezed towards
     * the edge it shares with its neighbour.
     */
    public static final ViewPager.PageTransformer Accordion = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1) {
                page.setScaleX(1f);
                return;
            }
            page.setPivotX(position < 0 ? 0 : page.getWidth());
            page.setScaleX(position < 0 ? 1f + position : 1f - position);
        }
    };
}
