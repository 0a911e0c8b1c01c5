/*
 * Lists the names saved in the database shortlist, and a left swipe deletes an entry from both the
 * database and the list. readShortlistedName fills mArrShortListed in onCreate.
 * updateShortListedAdapter then passes that list to the adapter and shows the empty-state image
 * when nothing remains. Pressing the back icon copies the remaining names into AppApplication's
 * temporary shortlist before leaving, and SearchResultActivity reads that list on resume to
 * re-mark its rows.
 */
package com.vt.abbfinder.ui;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.vt.abbfinder.AppApplication;
import com.vt.abbfinder.R;
import com.vt.abbfinder.adapter.SearchResultAdapter;
import com.vt.abbfinder.data.DataBaseManager;
import com.vt.abbfinder.model.AbbFinder;
import com.vt.abbfinder.util.AppUtils;
import com.vt.abbfinder.util.RecyclerItemTouchHelper;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class ShortListedActivity extends AppCompatActivity implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    RecyclerView mRcvShortlisted;
    /**
     * Rows read from the database. A successful swipe delete removes the row here in place.
     */
    ArrayList<AbbFinder> mArrShortListed=new ArrayList<>();
    SearchResultAdapter mSearchResultAdapter;
    ImageView mIvNoDataFound;
    AppUtils mAppUtils;
    /**
     * Name of the most recently swiped entry, used in the deletion toast.
     */
    String mName;
    private CoordinatorLayout coordinatorLayout;
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        if (AppApplication.mThemeId > 0){
            setTheme(AppApplication.mThemeId);
        }
        setContentView(R.layout.activity_short_listed);
        mAppUtils = new AppUtils(this);
        mIvNoDataFound=findViewById(R.id.ivShortlistedNoDataFound);
        mRcvShortlisted=findViewById(R.id.rcvShorlisted);
        coordinatorLayout=findViewById(R.id.cordLayout);
      // Must fill mArrShortListed before updateShortListedAdapter reads it further down.
      readShortlistedName();
        mRcvShortlisted.setLayoutManager(new LinearLayoutManager(this));
        mSearchResultAdapter=new SearchResultAdapter(this,"shortlisted");
        mRcvShortlisted.setAdapter(mSearchResultAdapter);
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(mRcvShortlisted);
        mAdView = findViewById(R.id.adShortlist);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
        // Runs after both the adapter and the list are ready, so the first display and the
        // empty-state check use the database contents.
        updateShortListedAdapter();
        findViewById(R.id.ivShortlistBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Has to run before onBackPressed so the shared list is replaced before
                // SearchResultActivity resumes and reads it.
                setShortListedName();
                onBackPressed();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }
    /**
     * Collects the full names of the remaining entries, in list order, and replaces
     * AppApplication's temporary shortlist with them.
     */
    private void setShortListedName(){
        ArrayList<String> tempList = new ArrayList<>();
        for (int i = 0; i <mArrShortListed.size(); i++) {
            tempList.add(mArrShortListed.get(i).getItemName());
  }
        AppApplication.setTempShortListedName(tempList);
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * When the database returns null or an empty list, mArrShortListed stays the cleared empty
     * list, so later code never sees null.
     */
    private void readShortlistedName() {
        mArrShortListed.clear();
        // getShortListedName is called up to three times here. When the list is non-empty, the
        // field is pointed at the list returned by the last call rather than having the rows
        // copied into the cleared one.
        if (DataBaseManager.getDbInstance(getApplicationContext()).getShortListedName()!=null && !DataBaseManager.getDbInstance(getApplicationContext()).getShortListedName().isEmpty()) {
            mArrShortListed = DataBaseManager.getDbInstance(getApplicationContext()).getShortListedName();
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, final int position) {
        if (viewHolder instanceof SearchResultAdapter.CustomeViewHolder) {
             // The name and database id are read at the adapter position, while the in-memory
             // removal further down uses the callback's position.
             mName = mArrShortListed.get(viewHolder.getAdapterPosition()).getItemName();
            int itemId= mArrShortListed.get(viewHolder.getAdapterPosition()).getItemId();
            // deleteShortlistedName returns a count. Above 0 counts as success and removes the
            // row; otherwise the row stays and only an error toast is shown.
            long rowsDeleted = DataBaseManager.getDbInstance(getApplicationContext()).deleteShortlistedName(itemId);
            if (rowsDeleted>0){
                mAppUtils.initToast(mName+" successfully deleted");
                mArrShortListed.remove(position);
            }else {
                mAppUtils.errorToast();
            }

            updateShortListedAdapter();
        }
    }

    /**
     * The empty-state image is made visible here and never hidden again; the list in this screen
     * only ever shrinks.
     */
    private void updateShortListedAdapter() {
        mSearchResultAdapter.updateSearchResultAdapter(mArrShortListed);
        if (mArrShortListed.isEmpty()){
            mIvNoDataFound.setVisibility(View.VISIBLE);
        }
    }
}
