/*
 * Lists side menu entries, each a name with an icon, tinted and row-striped by theme, and forwards
 * taps to a CustomItemClickListener. Names and icons are parallel lists indexed by adapter
 * position. Each holder sets its icon tint once and registers itself as the click handler, and
 * onClick passes the tapped position with the tag "sidebar" before redrawing all rows.
 */
package com.vt.abbfinder.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vt.abbfinder.AppApplication;
import com.vt.abbfinder.CustomItemClickListener;
import com.vt.abbfinder.R;

import java.util.ArrayList;
import java.util.List;

public class SideBarAdapter extends RecyclerView.Adapter<SideBarAdapter.CustomeViewHolder> {
    ArrayList<String> mSideBarName =new ArrayList<>();
    List<Integer> mSideBarIcons=new ArrayList<>();
    CustomItemClickListener mClickListener;
    Context mContext;
    int flag=-1;
    /**
     * Keeps the caller's lists themselves rather than copies, so changes made to them appear after
     * the next redraw.
     */
    public SideBarAdapter(Context context, ArrayList<String> sideBarName, List<Integer> sideBarIcons,CustomItemClickListener onItemClick) {
        this.mContext=context;
        this.mSideBarName=sideBarName;
        this.mSideBarIcons=sideBarIcons;
        this.mClickListener=onItemClick;
    }

    @NonNull
    @Override
    public CustomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_sidebar, parent, false);
        return new CustomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomeViewHolder holder, final int position) {
        // The names list must have at least as many entries as the icons list, since getItemCount
        // takes its count from the icons.
        holder.mTvName.setText(mSideBarName.get(position));
        holder.mIvIcon.setImageResource(mSideBarIcons.get(position)); //setting the sidebar icons
        //setting the background color for light theme
        if(AppApplication.mThemeId==R.style.AppThemeLight){
            // Even positions get grey in the light theme or odd_number in the dark one; odd
            // positions get white or even_number.
            if(position%2==0)
                holder.mRlsidebar.setBackgroundColor(mContext.getResources().getColor(R.color.grey));
            else
                holder.mRlsidebar.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }else{
            //setting the background color for dark theme
            if(position%2==0)
                holder.mRlsidebar.setBackgroundColor(mContext.getResources().getColor(R.color.odd_number));
             else
                holder.mRlsidebar.setBackgroundColor(mContext.getResources().getColor(R.color.even_number));
        }

    }

    @Override
    public int getItemCount() {
        return mSideBarIcons.size();
    }
    public class CustomeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView mTvName;
        ImageView mIvIcon;
        RelativeLayout mRlsidebar;
        public CustomeViewHolder(View itemView) {
            super(itemView);
            mTvName=itemView.findViewById(R.id.tvSidebarTxt);
            mIvIcon = itemView.findViewById(R.id.ivSidebarImg);
            mRlsidebar=itemView.findViewById(R.id.rlSideBar);
            // The tint is applied once per holder, black on the light theme and white otherwise,
            // so binding need not repeat it.
            if(AppApplication.mThemeId==R.style.AppThemeLight){
                mIvIcon.setColorFilter(ContextCompat.getColor(mContext,R.color.black));
            }else{
                mIvIcon.setColorFilter(ContextCompat.getColor(mContext,R.color.white));
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener gets the view, the adapter position, an empty string and the "sidebar"
            // tag; getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row is no
            // longer in the adapter.
            mClickListener.onItemClick(v,getAdapterPosition(),"","sidebar");
            flag=getAdapterPosition();
            notifyDataSetChanged();
        }
    }
}
