/*
 * Shows a list of AbbFinder items as tappable rows and reports each tap to a
 * CustomItemClickListener, leaving any change of state to the listener. The adapter keeps its own
 * copy of the items. updateAlphabetsAdapter swaps in a new list and redraws every row, and that is
 * the only way a changed highlight reaches the screen. mSource and mLayout are plain fields, so a
 * subclass can set its own tag and row layout in its constructor, before the RecyclerView asks for
 * its first view holder.
 */
package com.vt.abbfinder.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vt.abbfinder.CustomItemClickListener;
import com.vt.abbfinder.R;
import com.vt.abbfinder.model.AbbFinder;

import java.util.ArrayList;

/**
 * A cell per letter of the search form. Selected cells take the selected colour, and a tap hands
 * the cell's current active state to the listener with the "alphabts" tag.
 */
public class AlphabetsAdapter extends RecyclerView.Adapter<AlphabetsAdapter.CustomeViewHolder> {
    /**
     * The adapter's own copy: adding to or removing from the caller's list does not reach the rows
     * until the next update.
     */
    ArrayList<AbbFinder> mItems = new ArrayList<>();
    Context mContext;
    CustomItemClickListener mClickListener;
    String mSource = "alphabts";
    int mLayout = R.layout.adapter_alphabets;

    public AlphabetsAdapter(Context context, CustomItemClickListener clickListener) {
        this.mContext = context;
        this.mClickListener = clickListener;
    }

    public void updateAlphabetsAdapter(ArrayList<AbbFinder> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CustomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CustomeViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CustomeViewHolder holder, int position) {
        AbbFinder item = mItems.get(position);
        holder.mTvName.setText(item.getItemName());
        // Colour 0 is fully transparent, so an inactive row also loses a highlight left on a
        // recycled view.
        holder.itemView.setBackgroundColor(item.isItemIsActive()
                ? mContext.getResources().getColor(R.color.selected) : 0);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class CustomeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTvName;
        ImageView mIvIcon;

        public CustomeViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tvItemName);
            mIvIcon = itemView.findViewById(R.id.ivItemIcon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Sends the flag as it was before the tap. The position is read at click time rather
            // than at bind time.
            mClickListener.onItemClick(v, position, mItems.get(position).isItemIsActive(), mSource);
        }
    }
}
