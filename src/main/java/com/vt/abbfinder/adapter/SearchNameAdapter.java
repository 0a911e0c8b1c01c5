package com.vt.abbfinder.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.vt.abbfinder.CustomItemClickListener;
import com.vt.abbfinder.R;
import com.vt.abbfinder.model.AbbFinder;

import java.util.ArrayList;

/**
 * A tile per category of the search form: its icon (the item id is the drawable's id) over its
 * name. Taps go to the listener with the "search_name" tag.
 */
public class SearchNameAdapter extends AlphabetsAdapter {

    public SearchNameAdapter(Context context, CustomItemClickListener clickListener) {
        super(context, clickListener);
        mSource = "search_name";
        mLayout = R.layout.adapter_search_name;
    }

    public void updateSearchAdapter(ArrayList<AbbFinder> items) {
        updateAlphabetsAdapter(items);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomeViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.mIvIcon.setImageResource(mItems.get(position).getItemId());
    }
}
