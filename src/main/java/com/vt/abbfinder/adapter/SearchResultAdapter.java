/*
 * Shows a list of AbbFinder items as RecyclerView rows whose layout, swipe hint and tick depend on
 * a type string and the app theme. Callers replace the whole list through
 * updateSearchResultAdapter, which copies into the adapter's own list and redraws every row.
 * onCreateViewHolder picks a light or dark row layout from AppApplication.mThemeId, and
 * onBindViewHolder fills the row and alternates its background by position parity.
 */
package com.vt.abbfinder.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vt.abbfinder.AppApplication;
import com.vt.abbfinder.R;
import com.vt.abbfinder.model.AbbFinder;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.CustomeViewHolder> {
    ArrayList<AbbFinder> mSearchResult =new ArrayList<>();
    Context mContext;
    /**
     * Either "searchresult" or "shortlisted" selects the row text in onBindViewHolder; any other
     * value leaves the hint text and tick as the layout or an earlier bind left them.
     */
    String mType;
    public SearchResultAdapter(Context context, String type) {
        this.mContext=context;
        mType = type;
    }

    /**
     * Clears before copying so the adapter holds only the new items; because it copies, later
     * changes to the caller's list don't show until this is called again.
     */
    public void updateSearchResultAdapter(ArrayList<AbbFinder> searchList){
        mSearchResult.clear();
        mSearchResult.addAll(searchList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CustomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // The layout is chosen when a holder is created, not on each bind.
        if(AppApplication.mThemeId==R.style.AppThemeLight){
            view = inflater.inflate(R.layout.adapter_search_item_light, parent, false);
        }else{
            view = inflater.inflate(R.layout.adapter_search_item, parent, false);
        }
        return new CustomeViewHolder(view);
    }

    /**
     * Besides the texts, rows alternate colours by parity: in the light theme position 0 gets grey
     * and position 1 white, in the dark theme even positions get odd_number and odd ones
     * even_number.
     */
    @Override
    public void onBindViewHolder(@NonNull CustomeViewHolder holder, final int position) {
        if(mType.equals("searchresult")){
            // Both branches set the hint and the tick because holders are recycled, so a row that
            // once showed the tick would otherwise keep it for an inactive item.
            if(mSearchResult.get(position).isItemIsActive()){
                holder.mTvShortListDelete.setText("It's added");
                holder.mIvTick.setVisibility(View.VISIBLE);
            }else{
                holder.mTvShortListDelete.setText("Swipe to shortlist");
                holder.mIvTick.setVisibility(View.GONE);
            }
        }else if(mType.equals("shortlisted")){
            holder.mTvShortListDelete.setText("Swipe to delete");
            holder.mIvTick.setVisibility(View.GONE);
        }
        // The letter view is hidden on every bind, but it still takes up its space in the row.
        holder.mTvNameLetter.setVisibility(View.INVISIBLE);
        //set the item name
        String name=mSearchResult.get(position).getItemName();
        holder.mTvName.setText(name);
        //set the item short name
        holder.mTvSortName.setText(mSearchResult.get(position).getItemSortName());
        //set odd even background
        if(AppApplication.mThemeId==R.style.AppThemeLight){
           //set odd even background for light theme
            if(position%2==0)
                holder.foreground.setBackgroundColor(mContext.getResources().getColor(R.color.grey));
            else
                holder.foreground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
       }else{
            //set odd even background for dark theme
            if(position%2==0)
                holder.foreground.setBackgroundColor(mContext.getResources().getColor(R.color.odd_number));
            else
                holder.foreground.setBackgroundColor(mContext.getResources().getColor(R.color.even_number));
        }
    }

    @Override
    public int getItemCount() {
        return mSearchResult.size();
    }

    /**
     * Looks up each row view once so binds can reuse them; foreground and background are public so
     * code outside the holder can reach the two layers.
     */
    public class CustomeViewHolder extends RecyclerView.ViewHolder{
        TextView mTvSortName,mTvName,mTvShortListDelete,mTvNameLetter;
        ImageView mIvTick;
        public RelativeLayout  foreground,background;

        public CustomeViewHolder(View itemView) {
            super(itemView);
            mTvSortName = itemView.findViewById(R.id.tvSortName);
            mTvName = itemView.findViewById(R.id.tvName);
            mIvTick = itemView.findViewById(R.id.ivTick);
            mTvNameLetter = itemView.findViewById(R.id.tvNameLetter);
            mTvShortListDelete = itemView.findViewById(R.id.tvSwipeName);
            foreground=itemView.findViewById(R.id.foreground);
            background=itemView.findViewById(R.id.background);
        }
    }
}
