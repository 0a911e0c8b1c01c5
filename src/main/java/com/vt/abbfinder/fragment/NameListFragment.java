/*
 * Shows the names of one sheet as a sorted, searchable list with an alphabet fast scroller, and
 * lets a left swipe add a name to the shortlist. A background task reads and sorts the names. Back
 * on the main thread it builds the letter index, fills the adapter and marks each name shortlisted
 * or not. Typing copies the names that match the prefix into filterName. Swipes act on filterName
 * when it holds results and on mNameList otherwise. Each save goes to the database and to
 * tempShortlistedName, which is then written back as the application-wide shortlist that later
 * filters and flag checks read.
 */
package com.vt.abbfinder.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.viethoa.RecyclerViewFastScroller;
import com.viethoa.models.AlphabetItem;
import com.vt.abbfinder.AppApplication;
import com.vt.abbfinder.R;
import com.vt.abbfinder.adapter.SearchItemAdapter;
import com.vt.abbfinder.data.DataBaseManager;
import com.vt.abbfinder.model.CommonName;
import com.vt.abbfinder.util.AppUtils;
import com.vt.abbfinder.util.RecyclerItemTouchHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NameListFragment extends Fragment implements View.OnClickListener, RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    RecyclerView mRcvNameList;
    SearchItemAdapter mNameCommonAdapter;
    int mColumnNumber;
    AppUtils mAppUtils;
    EditText mEdtSearch;
    ImageView mIvNoData;
    RelativeLayout mRltNoData;
    //FastScroller consist of the following view: 1) Recyclerview 2) list of alphabet which contain object of alphabet item
    RecyclerViewFastScroller mRcvFastScroller;
    /**
     * Replaced as a whole by the loader task; until then it is the empty list set in
     * onViewCreated, so the loops in checkShortlistedName and filter find nothing to do.
     */
    private List<CommonName> mNameList;
    /**
     * One entry per distinct starting letter, built by initialiseData after loading; null until
     * then.
     */
    private List<AlphabetItem> mAlphabetItems;
    /**
     * Selects which sheet's names the loader reads; stays 0 when the fragment has no arguments.
     */
    int mExcelSheetId;

    private int shortlistCount;
    private ProgressDialog progressdialog;
    /**
     * Local copy of the application-wide shortlist, taken at view creation; onSwiped appends to it
     * and writes it back whole.
     */
    ArrayList<String> tempShortlistedName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cool, container, false);
        mAppUtils = new AppUtils(getContext());
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before the task starts because execute() runs onPreExecute at once, and that
        // shows this dialog.
        progressdialog = new ProgressDialog(getActivity());

        Bundle bundle = getArguments();
        mNameList = new ArrayList<>();
        tempShortlistedName = new ArrayList<>();
        tempShortlistedName.addAll(AppApplication.getTempShortListedName());
        mRltNoData = view.findViewById(R.id.rlNameData);
        mIvNoData = view.findViewById(R.id.ivNoDataFound);

        if (bundle != null) {
            mExcelSheetId = bundle.getInt("excelSheetId");
            mColumnNumber = bundle.getInt("columnNumber");
        }

        // Started before the list view is set up: onPostExecute is posted to the main thread and
        // so runs after this method returns, when the adapter below exists.
        new LoadNamesTask().execute();
        mRcvNameList = view.findViewById(R.id.rcvCool);
        mRcvFastScroller = view.findViewById(R.id.fast_scroller);
        mRcvNameList.setLayoutManager(new LinearLayoutManager(getContext()));
        mNameCommonAdapter = new SearchItemAdapter(getContext());
        mRcvNameList.setAdapter(mNameCommonAdapter);

        // Drag directions 0 and swipe direction LEFT: rows can't be reordered, only swiped left,
        // which calls onSwiped.
        RecyclerItemTouchHelper itemTouchHelper = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(itemTouchHelper).attachToRecyclerView(mRcvNameList);

        mRcvFastScroller.setRecyclerView(mRcvNameList);
        mRcvFastScroller.setUpAlphabet(mAlphabetItems);

        mEdtSearch = view.findViewById(R.id.edtSearch);
        mEdtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Any non-null text, empty included, reaches filter; an empty string is a prefix
                // of every name, so it yields the whole list as copies.
                if (text == null && text.isEmpty()) {
                    mNameCommonAdapter.updateSearchItemAdapter(mNameList);
                } else {
                    filter(text);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        filterName.clear();
        // Setting the text fires afterTextChanged, so filterName is refilled from the empty text
        // before the flags are refreshed below.
        mEdtSearch.setText("");
        // Re-reads the application-wide shortlist so flags match it as it stands on resume, and
        // zeroes the swipe count.
        checkShortlistedName();
    }

    /**
     * Records the position of the first name for each distinct uppercase starting letter of the
     * sort names, skipping blank names and names not starting with a letter. Positions follow
     * mNameList's order, which is sorted by full name. Example: sort names "ab", "Ac", "bd" give A
     * at 0 and B at 2, since "a" and "A" both become "A" before the duplicate check.
     */
    protected void initialiseData() {
        mAlphabetItems = new ArrayList<>();
        List<String> strAlphabets = new ArrayList<>();
        for (int i = 0; i < mNameList.size(); i++) {
            String name = mNameList.get(i).getSortName();
            if (name == null || name.trim().isEmpty())
                continue;
            if (!AppUtils.isAlpha(name.substring(0, 1)))
                continue;
            name = name.substring(0, 1).toUpperCase();
            if (!strAlphabets.contains(name)) {
                strAlphabets.add(name);
                mAlphabetItems.add(new AlphabetItem(i, name, false));
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Current search results as copies; onSwiped uses it when non-empty and mNameList otherwise.
     */
    ArrayList<CommonName> filterName = new ArrayList<>();

    // keeps the names whose full name starts with the search text
    void filter(String text) {
        filterName.clear();
        for (int i = 0; i < mNameList.size(); i++) {
            String name = mNameList.get(i).getFullName();
            String sortName = mNameList.get(i).getSortName();
            // Case-insensitive prefix match on the full name, not the sort name.
            if (name.toLowerCase().startsWith(text.toLowerCase())) {
                // New objects are built, so flags set on results leave mNameList untouched; the
                // flag is taken from the application-wide shortlist.
                CommonName commonName = new CommonName();
                commonName.setFullName(name);
                commonName.setSortName(sortName);
                if (AppApplication.getTempShortListedName().contains(name)) {
                    commonName.setShortListed(true);
                }
                filterName.add(commonName);
            }
            Log.e("filter", "filter: " + name + " " + text + " " + name.startsWith(text));
        }
        mNameCommonAdapter.updateSearchItemAdapter(filterName);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof SearchItemAdapter.CustomeViewHolder) {
            if (!filterName.isEmpty()) {
                // Names already shortlisted aren't saved again, but the list is still passed to
                // the adapter below.
                if (!filterName.get(position).isShortListed()) {
                    String shortListedName = filterName.get(viewHolder.getAdapterPosition()).getFullName();
                    String sortName = filterName.get(viewHolder.getAdapterPosition()).getSortName();
                    // A value above 0 counts as a saved row; otherwise only an error toast shows
                    // and no flag, list or count changes.
                    long isSaved = DataBaseManager.getDbInstance(getContext()).saveShortListName(shortListedName, sortName);
                    if (isSaved > 0) {
                        tempShortlistedName.add(shortListedName);
                        shortlistCount++;
                        mAppUtils.initToast(shortListedName + " shortlisted");
                        // Flag set on the filter copy only; the matching entry in mNameList gets
                        // it on the next checkShortlistedName.
                        filterName.get(position).setShortListed(true);
                    } else {
                        mAppUtils.errorToast();
                    }
                }
                mNameCommonAdapter.updateSearchItemAdapter(filterName);
            } else {
                if (!mNameList.get(position).isShortListed()) {
                    String shortListedName = mNameList.get(viewHolder.getAdapterPosition()).getFullName();
                    String sortName = mNameList.get(viewHolder.getAdapterPosition()).getSortName();
                    long isSaved = DataBaseManager.getDbInstance(getContext()).saveShortListName(shortListedName, sortName);
                    if (isSaved > 0) {
                        shortlistCount++;
                        tempShortlistedName.add(shortListedName);
                        mAppUtils.initToast(shortListedName + " shortlisted");
                        mNameList.get(position).setShortListed(true);
                        mNameCommonAdapter.updateSearchItemAdapter(mNameList);
                    } else {
                        mAppUtils.errorToast();
                    }
                } else {
                    mNameCommonAdapter.updateSearchItemAdapter(mNameList);
                }
            }
            // Published after both branches so later filter and checkShortlistedName calls see the
            // new name.
            AppApplication.setTempShortListedName(tempShortlistedName);
            // shortlistCount is reset to 0 in checkShortlistedName, so it counts saves since the
            // last resume or load. The rating dialog shows whenever that count is a positive
            // multiple of 4, for example 4 or 8.
            if (shortlistCount > 0 && shortlistCount % 4 == 0) {
                AppUtils.ratingBarDialog(getActivity());
            }
        }
    }

    /**
     * Runs once the names are loaded: closes the task's progress dialog, shows the no-data image
     * for an empty list and the list container otherwise, then syncs flags.
     */
    private void updateAdapter() {
        // update adapter and get value from array list
        mNameCommonAdapter.updateSearchItemAdapter(mNameList);
        progressdialog.dismiss();
        if (mNameList.isEmpty()) {
            mRltNoData.setVisibility(View.GONE);
            mIvNoData.setVisibility(View.VISIBLE);
        } else {
            mRltNoData.setVisibility(View.VISIBLE);
            mIvNoData.setVisibility(View.GONE);
        }
        checkShortlistedName();
    }

    /**
     * Reads and sorts names off the main thread; onPreExecute and onPostExecute run on the main
     * thread around that work.
     */
    private class LoadNamesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressdialog.setMessage("Please Wait....");
            progressdialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The names are loaded and sorted apart from mNameList, which the main thread reads
            // meanwhile, and take its place once sorted.
            List<CommonName> nameList = AppUtils.readAbbFinderNamesFromDb(getContext(), mExcelSheetId);
            // this is use for sorting the name and display in list order
            Collections.sort(nameList, new Comparator<CommonName>() {
                @Override
                public int compare(CommonName o1, CommonName o2) {
                    // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha"; a null
                    // full name on either side compares equal.
                    if (o1.getFullName() != null && o2.getFullName() != null) {
                        return o1.getFullName().compareTo(o2.getFullName());
                    }
                    return 0;
                }
            });
            mNameList = nameList;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Order matters: the letter index needs the sorted list, and the scroller is given it
            // again because the call in onViewCreated ran before initialiseData built it.
            initialiseData();
            mRcvFastScroller.setRecyclerView(mRcvNameList);
            mRcvFastScroller.setUpAlphabet(mAlphabetItems);
            updateAdapter();
        }
    }

    /**
     * Zeroes the swipe count, then sets or clears each name's flag by whether its full name is in
     * the application-wide shortlist, and hands mNameList to the adapter.
     */
    private void checkShortlistedName() {
        shortlistCount = 0;
        for (int i = 0; i < mNameList.size(); i++) {
            String shortlistedName = mNameList.get(i).getFullName();
            if (AppApplication.getTempShortListedName().contains(shortlistedName)) {
                mNameList.get(i).setShortListed(true);
            } else {
                mNameList.get(i).setShortListed(false);
            }
        }
        mNameCommonAdapter.updateSearchItemAdapter(mNameList);
    }
}
