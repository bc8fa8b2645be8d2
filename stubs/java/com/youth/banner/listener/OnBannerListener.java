/*
 * Stand-in for the banner library's click listener (com.youth.banner 1.4.x), which is not served:
 * only the member the app calls, written from its callers.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    /**
     * Called with the index (from 0) of the image that was tapped.
     */
    void OnBannerClick(int position);
}
