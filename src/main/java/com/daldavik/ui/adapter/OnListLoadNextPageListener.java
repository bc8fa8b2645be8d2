/*
 * Callback interface whose one method receives a View when the next page is to be loaded.
 */
package com.daldavik.ui.adapter;

import android.view.View;

public interface OnListLoadNextPageListener {
    void onLoadNextPage(View view);
}
