/*
 * Builds a screen of 26 letter items and five category items whose selection the user toggles,
 * then opens the search results with the chosen categories and letters. setAlphabetsChar and
 * initImage refill both item lists and clear both selection lists each time the view is created.
 * onItemClick flips an item's active flag and, by the flag string the adapter sends, adds its name
 * to mPreferredNames or mPreferredChar or removes it. The search button needs at least one
 * category; letters may be left unselected. Which layout is inflated depends on whether the light
 * theme is active.
 */
package com.vt.abbfinder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vt.abbfinder.AppApplication;
import com.vt.abbfinder.CustomItemClickListener;
import com.vt.abbfinder.R;
import com.vt.abbfinder.adapter.AlphabetsAdapter;
import com.vt.abbfinder.adapter.SearchNameAdapter;
import com.vt.abbfinder.data.DataBaseManager;
import com.vt.abbfinder.model.AbbFinder;
import com.vt.abbfinder.ui.SearchResultActivity;
import com.vt.abbfinder.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lets the user pick categories and starting letters, then opens the search results.
 */
public class NameSearchFragment extends Fragment implements View.OnClickListener, CustomItemClickListener {

    RecyclerView mRcvAlphabets;
    RecyclerView mRcvNameSearch;
    SearchNameAdapter mSearchNameInMultipleSelectionAdapter;
    /**
     * Letter items A to Z with ids 1 to 26, rebuilt by setAlphabetsChar.
     */
    ArrayList<AbbFinder> mAlphabets;
    ArrayList<AbbFinder> mArrNameImageList = new ArrayList<>();
    private AlphabetsAdapter alphabetsAdapter;
    /**
     * Names of selected letters, in click order until sorted on search.
     */
    ArrayList<String> mPreferredChar = new ArrayList<>();
    AppUtils mAppUtils;
    /**
     * Names of selected categories; while empty, the search button only shows a toast.
     */
    ArrayList<String> mPreferredNames = new ArrayList<>();
    ArrayList<AbbFinder> mShortListedNames = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (AppApplication.mThemeId == R.style.AppThemeLight) {
            view = inflater.inflate(R.layout.fragment_name_search_light, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_name_search, container, false);
        }
        // Runs before the adapters are made, so the lists passed to them below are already filled
        // and all selections start cleared.
        setAlphabetsChar();
        mRcvAlphabets = view.findViewById(R.id.rcvAlphabets);
        mRcvNameSearch = view.findViewById(R.id.rcvSearchName);
        alphabetsAdapter = new AlphabetsAdapter(getContext(), this);
        mAppUtils = new AppUtils(getContext());
        // Seven columns lay the 26 letters out in four rows: three full rows and five letters in
        // the last.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 7);
        mRcvAlphabets.setLayoutManager(gridLayoutManager);
        mRcvAlphabets.setItemAnimator(new DefaultItemAnimator());
        mRcvAlphabets.setAdapter(alphabetsAdapter);
        view.findViewById(R.id.btnSearch).setOnClickListener(this);
        mSearchNameInMultipleSelectionAdapter = new SearchNameAdapter(getContext(), this);
        mRcvNameSearch.setAdapter(mSearchNameInMultipleSelectionAdapter);
        updateRcv();
        alphabetsAdapter.updateAlphabetsAdapter(mAlphabets);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mShortListedNames is replaced only when the database returns a non-empty shortlist.
        if (!DataBaseManager.getDbInstance(getContext()).getShortListedName().isEmpty()) {
            mShortListedNames = DataBaseManager.getDbInstance(getContext()).getShortListedName();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:
                if (!mPreferredNames.isEmpty()) {
                    // Both lists are sorted in place in natural String order, so they stay sorted
                    // here after the next screen opens.
                    Collections.sort(mPreferredNames);
                    Collections.sort(mPreferredChar);
                    Intent intent = new Intent(getContext(), SearchResultActivity.class);
                    // Both ArrayLists go into the intent as Serializable extras.
                    intent.putExtra("selectedName", mPreferredNames);
                    intent.putExtra("preferredChar", mPreferredChar);
                    startActivity(intent);
                } else {
                    mAppUtils.initToast("Please select searchable name");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(View v, int position, Object data, String flag) {
        // data carries the item's current active state and must be a Boolean; the cast unboxes it,
        // so null or another type throws.
        boolean isActive = (boolean) data;
        // Example: a click on an inactive Military item makes it active and adds "Military"; a
        // second click turns it off and removes it again.
        if (flag.equals("search_name")) {
            isActive = !isActive;
            mArrNameImageList.get(position).setItemIsActive(isActive);
            if (isActive) {
                mPreferredNames.add(mArrNameImageList.get(position).getItemName());
            } else {
                // remove(Object) drops the first equal string.
                mPreferredNames.remove(mArrNameImageList.get(position).getItemName());
            }
            updateRcv();
        }
        // Both checks run in turn; a flag matching neither leaves every list unchanged.
        if (flag.equals("alphabts")) {
            isActive = !isActive;
            mAlphabets.get(position).setItemIsActive(isActive);
            if (isActive) {
                mPreferredChar.add(mAlphabets.get(position).getItemName());
            } else {
                mPreferredChar.remove(mAlphabets.get(position).getItemName());
            }
            alphabetsAdapter.updateAlphabetsAdapter(mAlphabets);
        }
    }

    /**
     * Hands the same category list to the adapter after its flags change.
     */
    public void updateRcv() {
        mSearchNameInMultipleSelectionAdapter.updateSearchAdapter(mArrNameImageList);
    }

    private void setAlphabetsChar() {
        mAlphabets = new ArrayList<>();
        mAlphabets.clear();
        // mPreferredChar is cleared here and mPreferredNames in initImage, so a new view starts
        // with nothing selected.
        mPreferredChar.clear();
        int id = 0;
        // Ids run from 1, so 'A' gets 1 and 'Z' gets 26.
        for (char c = 'A'; c <= 'Z'; c++) {
            id++;
            AbbFinder finder = new AbbFinder();
            finder.setItemId(id);
            finder.setItemName(c + "");
            mAlphabets.add(finder);
        }
        initImage();
    }

    /**
     * Category items keep their drawable resource id in itemId, not a running number. Each call
     * replaces the five in mArrNameImageList, and the categories chosen before are dropped.
     */
    private void initImage() {
        mArrNameImageList.clear();
        mPreferredNames.clear();
        // Items are added in display order; only name and drawable id are set, so the active flag
        // keeps AbbFinder's default.
        AbbFinder technology = new AbbFinder();
        technology.setItemName("Technology");
        technology.setItemId(R.drawable.technology);
        mArrNameImageList.add(technology);

        AbbFinder military = new AbbFinder();
        military.setItemName("Military");
        military.setItemId(R.drawable.military);
        mArrNameImageList.add(military);

        AbbFinder business = new AbbFinder();
        business.setItemName("Business");
        business.setItemId(R.drawable.businessnew);
        mArrNameImageList.add(business);

        AbbFinder email = new AbbFinder();
        email.setItemName("Email");
        email.setItemId(R.drawable.email);
        mArrNameImageList.add(email);

        AbbFinder management = new AbbFinder();
        management.setItemName("Management");
        management.setItemId(R.drawable.manage);
        mArrNameImageList.add(management);

    }


}
