package com.vt.abbfinder;

import android.view.View;

/**
 * Row click callback of the adapters. source tells which list was clicked ("sidebar",
 * "search_name" or "alphabts").
 */
public interface CustomItemClickListener {
    void onItemClick(View view, int position, Object data, String source);
}
