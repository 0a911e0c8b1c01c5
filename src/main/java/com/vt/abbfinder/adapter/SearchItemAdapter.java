package com.vt.abbfinder.adapter;

import android.content.Context;

import com.viethoa.RecyclerViewFastScroller;
import com.vt.abbfinder.model.AbbFinder;
import com.vt.abbfinder.model.CommonName;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet's names as search result rows: full name, short name and the shortlist hint. The fast
 * scroller's bubble shows the first letter of the row's short name.
 */
public class SearchItemAdapter extends SearchResultAdapter implements RecyclerViewFastScroller.BubbleTextGetter {

    public SearchItemAdapter(Context context) {
        super(context, "searchresult");
    }

    public void updateSearchItemAdapter(List<CommonName> names) {
        ArrayList<AbbFinder> items = new ArrayList<>();
        for (CommonName name : names) {
            AbbFinder item = new AbbFinder();
            item.setItemName(name.getFullName());
            item.setItemSortName(name.getSortName());
            item.setItemIsActive(name.isShortListed());
            items.add(item);
        }
        updateSearchResultAdapter(items);
    }

    @Override
    public String getTextToShowInBubble(int pos) {
        String sortName = pos < mSearchResult.size() ? mSearchResult.get(pos).getItemSortName() : null;
        return sortName == null || sortName.isEmpty() ? "" : sortName.substring(0, 1).toUpperCase();
    }
}
