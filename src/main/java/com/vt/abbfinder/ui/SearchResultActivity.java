/*
 * Builds a list of short and full names from the categories and starting letters passed in the
 * launching intent, shows it in a RecyclerView, and marks entries already in the temporary
 * shortlist that AppApplication shares between screens. updateSearchList loads, sorts and filters
 * the names once, in onCreate. checkShortlistedName then recomputes each entry's active flag and
 * hands the list to the adapter, and it runs again on every onResume so changes made in
 * ShortListedActivity show up here. A left swipe saves an unmarked entry to the database
 * shortlist, adds its name to the shared list and marks it active.
 */
package com.vt.abbfinder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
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
import com.vt.abbfinder.model.CommonName;
import com.vt.abbfinder.util.AppUtils;
import com.vt.abbfinder.util.RecyclerItemTouchHelper;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SearchResultActivity extends AppCompatActivity implements View.OnClickListener,RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    /**
     * Rows shown by the adapter. updateSearchList rebuilds them, and checkShortlistedName and
     * onSwiped rewrite their active flags.
     */
    ArrayList<AbbFinder> mArrSearchResult=new ArrayList<>();
    private SearchResultAdapter searchResultAdapter;
    ImageView mNoDataFound;
    RecyclerView mRcvSearchResult;
    ArrayList<String> mPreferredChar = new ArrayList<>();
    ArrayList<String> mPreferredNames = new ArrayList<>();
    /**
     * Collects the records of every chosen category before they are sorted and filtered into
     * mArrSearchResult.
     */
    ArrayList<CommonName> mAllNames =new ArrayList<>();
    private AdView mAdView;
    /**
     * Counts left swipes on entries that were not yet active. checkShortlistedName resets it to 0,
     * so it only counts swipes made since the last resume.
     */
    int shortlistCount;
    AppUtils mAppUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        // The theme has to be set before setContentView so that the inflated layout uses it.
        if (AppApplication.mThemeId > 0) {
            setTheme(AppApplication.mThemeId);

        }
        setContentView(R.layout.activity_search_result);

        Bundle extra=getIntent().getExtras();
        if (extra!=null){
            mPreferredNames = extra.getStringArrayList("selectedName");
            mPreferredChar = extra.getStringArrayList("preferredChar");
        }
        mAppUtils=new AppUtils(this);
        findViewById(R.id.ivSearchBack).setOnClickListener(this);
        findViewById(R.id.ivSearchShortlist).setOnClickListener(this);
        mRcvSearchResult=findViewById(R.id.rcvSearchResult);
        mNoDataFound=findViewById(R.id.ivNoDataFound);

        mRcvSearchResult.setLayoutManager(new LinearLayoutManager(this));
        searchResultAdapter=new SearchResultAdapter(this,"searchresult");
        mRcvSearchResult.setAdapter(searchResultAdapter);

        // Must run after the adapter is created, because it ends in checkShortlistedName, which
        // calls searchResultAdapter.
        updateSearchList();
        // The empty-state image is only set here; the result list is not rebuilt later in this
        // screen.
        if (mArrSearchResult.isEmpty()){
            mNoDataFound.setVisibility(View.VISIBLE);
        }
        mAdView = findViewById(R.id.adsearch);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
        Log.e("onCreate", "onCreate: "+mArrSearchResult.size() );

        // The drag directions are 0 and only LEFT is passed as a swipe direction, so left swipes
        // are the only gesture that reaches onSwiped.
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(mRcvSearchResult);

        Log.e("onCreate", "onCreate: "+AppApplication.getTempShortListedName().size() );
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivSearchBack:
                onBackPressed();
                break;

            case R.id.ivSearchShortlist:
                startActivity(new Intent(this,ShortListedActivity.class));
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the flags with the shared shortlist, which ShortListedActivity replaces when
        // its back icon is pressed.
        checkShortlistedName();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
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
     * An entry is set active only when its full name is in AppApplication's temporary shortlist
     * and inactive otherwise, so a name removed in ShortListedActivity loses its mark on return.
     * It also resets shortlistCount to 0, which restarts the rating-dialog count at each resume.
     */
    private void checkShortlistedName() {
        shortlistCount=0;
        for (int i = 0; i <mArrSearchResult.size(); i++) {
            String name=mArrSearchResult.get(i).getItemName();
            if (AppApplication.getTempShortListedName().contains(name)){
                mArrSearchResult.get(i).setItemIsActive(true);
            }else {
                mArrSearchResult.get(i).setItemIsActive(false);
            }
        }
        searchResultAdapter.updateSearchResultAdapter(mArrSearchResult);
    }


    /**
     * Each recognised category label is mapped to the numeric id passed to
     * AppUtils.readAbbFinderNamesFromDb, and the rows it returns are appended to mAllNames. A
     * label that matches none adds nothing, and a label chosen twice adds its rows twice. The
     * combined list is then sorted, filtered by the chosen letters and copied into AbbFinder rows.
     */
    private void updateSearchList() {
        mArrSearchResult.clear();
       for (int i=0; i<mPreferredNames.size(); i++){
            Log.e("updateSearchList", "updateSearchList: "+mPreferredNames.get(i));
        if (mPreferredNames.get(i).equals("Technology")){
            mAllNames.addAll(AppUtils.readAbbFinderNamesFromDb(this,1));
            Log.e("updateSearchList", "Technology: "+mAllNames.size() );
        }
        else if (mPreferredNames.get(i).equals("Military")){
            mAllNames.addAll(AppUtils.readAbbFinderNamesFromDb(this,3));
            Log.e("updateSearchList", "Military: "+mAllNames.size() );
        } else if (mPreferredNames.get(i).equals("Business")){
            mAllNames.addAll(AppUtils.readAbbFinderNamesFromDb(this,4));
            Log.e("updateSearchList", "Business: "+mAllNames.size() );
        } else if (mPreferredNames.get(i).equals("Email")){
            mAllNames.addAll(AppUtils.readAbbFinderNamesFromDb(this,5));
            Log.e("updateSearchList", "Email: "+mAllNames.size() );
        } else if (mPreferredNames.get(i).equals("Management")){
            mAllNames.addAll(AppUtils.readAbbFinderNamesFromDb(this,6));
            Log.e("updateSearchList", "Management: "+mAllNames.size() );
        } else if (mPreferredNames.get(i).equals("Country")){
            mAllNames.addAll(AppUtils.readAbbFinderNamesFromDb(this,7));
            Log.e("updateSearchList", "Country: "+mAllNames.size() );
        } else if (mPreferredNames.get(i).equals("Navy")){
            mAllNames.addAll(AppUtils.readAbbFinderNamesFromDb(this,8));
            Log.e("updateSearchList", "Navy: "+mAllNames.size() );
        } else if (mPreferredNames.get(i).equals("Engineering")){
            mAllNames.addAll(AppUtils.readAbbFinderNamesFromDb(this,9));
            Log.e("updateSearchList", "Engineering: "+mAllNames.size() );
        } else if (mPreferredNames.get(i).equals("Chemistry")){
            mAllNames.addAll(AppUtils.readAbbFinderNamesFromDb(this,10));
            Log.e("updateSearchList", "Chemistry: "+mAllNames.size() );
        }
        }


        // Sorts ascending by full name with case-sensitive String.compareTo. When either full name
        // is null the pair compares equal.
        Collections.sort(mAllNames, new Comparator<CommonName>() {
            public int compare(CommonName obj1, CommonName obj2) {
                if (obj1.getFullName() != null && obj2.getFullName() != null) {
                    return obj1.getFullName().compareTo(obj2.getFullName());
                }
                return 0;
            }
        });
        // The chosen letters are joined in order, so ["A","B"] gives "AB". A full name is kept
        // only if its upper-cased form starts with the trimmed, upper-cased prefix, so "abbey"
        // matches and "Bad" does not.
        String startLetters="";
        if (!mPreferredChar.isEmpty()){
            for (int j=0; j<mPreferredChar.size(); j++){
                startLetters+=mPreferredChar.get(j);
            }
            for (int i = 0; i <mAllNames.size(); i++) {
                if (mAllNames.get(i).getFullName().toUpperCase().startsWith(startLetters.toUpperCase().trim())) {
                    AbbFinder finder=new AbbFinder();
                    finder.setItemName(mAllNames.get(i).getFullName());
                    finder.setItemSortName(mAllNames.get(i).getSortName());
                    mArrSearchResult.add(finder);
                }
            }
        }else {
            for (int i = 0; i <mAllNames.size(); i++){
                AbbFinder finder=new AbbFinder();
                finder.setItemName(mAllNames.get(i).getFullName());
                finder.setItemSortName(mAllNames.get(i).getSortName());
                mArrSearchResult.add(finder);
            }
        }
        // Marks the shortlisted entries and hands the finished list to the adapter.
        checkShortlistedName();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof SearchResultAdapter.CustomeViewHolder) {
          String name = mArrSearchResult.get(viewHolder.getAdapterPosition()).getItemName();
            String sortName=mArrSearchResult.get(viewHolder.getAdapterPosition()).getItemSortName();

          if (!mArrSearchResult.get(position).isItemIsActive()){
            // saveShortListName returns a row id, and a value above 0 counts as saved. Only then
            // is the entry marked and its name added to the shared list, so later calls to
            // checkShortlistedName keep the mark.
            long itemId = DataBaseManager.getDbInstance(getApplicationContext()).saveShortListName(name,sortName);
            if (itemId > 0) {
                mAppUtils.initToast(name+" shortlisted");
                mArrSearchResult.get(position).setItemIsActive(true);
                AppApplication.getTempShortListedName().add(name);
            } else {
                mAppUtils.errorToast();
            }
              // The counter rises even when saving failed. The rating dialog opens on the 4th,
              // 8th, 12th and later such swipes since the last reset.
              shortlistCount++;
              if (shortlistCount % 4==0){
                  AppUtils.ratingBarDialog(this);
              }
          }
            // Runs for every swipe, whether or not anything was saved.
            searchResultAdapter.updateSearchResultAdapter(mArrSearchResult);
       }
    }

}
