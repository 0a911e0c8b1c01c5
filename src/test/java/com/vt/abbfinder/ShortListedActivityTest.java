/*
 * Robolectric tests for the shortlist screen, using the AppTestBase helpers and its shared
 * database. The first test imports the sheets and opens search results for one table and letter.
 * It swipes two rows into the shortlist, opens the shortlist from its icon, deletes one row by
 * swipe and checks that the back icon hands the remaining name back to the results screen. The
 * second test deletes the stored row behind the screen's back, so the swipe's delete fails.
 */
package com.vt.abbfinder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vt.abbfinder.ui.SearchResultActivity;
import com.vt.abbfinder.ui.ShortListedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShortListedActivityTest extends AppTestBase {

    /**
     * Looks the list up on each call, so the shortlist is read from the live view.
     */
    private static RecyclerView list(ShortListedActivity activity) {
        return activity.findViewById(R.id.rcvShorlisted);
    }

    @Test
    public void swipeDeletesANameAndTheBackIconHandsTheRestToTheOtherLists() throws Exception {
        importSheets();
        ActivityController<SearchResultActivity> results = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("selectedName", new ArrayList<>(Collections.singletonList("Technology")))
                        .putExtra("preferredChar", new ArrayList<>(Collections.singletonList("N")))).setup();
        RecyclerView found = results.get().findViewById(R.id.rcvSearchResult);
        // Swiping the results list puts rows 0 and 1 in the shortlist, which is why the shortlist
        // later holds two names.
        swipeLeft(found, 0);
        swipeLeft(found, 1);

        results.get().findViewById(R.id.ivSearchShortlist).performClick();
        ShortListedActivity shortlist = startNext(results.get(), ShortListedActivity.class);
        assertEquals(2, list(shortlist).getAdapter().getItemCount());
        // The shortlist's swipe label differs from the results list's, so this shows the row uses
        // the delete layout.
        assertEquals("Swipe to delete", rowText(list(shortlist), 0, R.id.tvSwipeName));
        swipeLeft(list(shortlist), 0);
        assertEquals("Network Attached Storage successfully deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list(shortlist).getAdapter().getItemCount());
        // The stored count falls with the adapter count, so the swipe reaches the database and not
        // only the view.
        assertEquals(1, db().getShortListedName().size());

        shortlist.findViewById(R.id.ivShortlistBack).performClick();
        assertTrue(shortlist.isFinishing());
        // Leaving through the back icon stores the one name still shortlisted in the application's
        // temp list.
        assertEquals(Arrays.asList("Network Interface Card"), AppApplication.getTempShortListedName());
        // Pausing and resuming makes the results screen re-read that list. The deleted name's row
        // goes back to "Swipe to shortlist" and the kept one stays "It's added".
        results.pause().resume();
        idle();
        assertEquals("Swipe to shortlist", rowText(found, 0, R.id.tvSwipeName));
        assertEquals("It's added", rowText(found, 1, R.id.tvSwipeName));

        // Even after the screen is finishing, swiping the last row still empties it and shows the
        // no-data image.
        swipeLeft(list(shortlist), 0);
        assertEquals(View.VISIBLE, shortlist.findViewById(R.id.ivShortlistedNoDataFound).getVisibility());
    }

    @Test
    public void aFailedDeleteLeavesTheRow() throws Exception {
        db().saveShortListName("Network Interface Card", "NIC");
        ShortListedActivity shortlist = Robolectric.buildActivity(ShortListedActivity.class).setup().get();
        // The adapter still holds an item whose stored row is gone, so the swipe's delete fails.
        db().deleteShortlistedName(db().getShortListedName().get(0).getItemId());
        swipeLeft(list(shortlist), 0);
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals("Network Interface Card", rowText(list(shortlist), 0, R.id.tvName));
    }
}
