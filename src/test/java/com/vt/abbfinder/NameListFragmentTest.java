/*
 * Checks the name list that a sidebar category opens: its order and size, the fast scroller, the
 * search box, swiping a row to shortlist it with the rating prompt that follows saves, and the
 * empty case. Names come from the bundled sheet imported by importSheets. The last test imports
 * nothing.
 */
package com.vt.abbfinder;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vt.abbfinder.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NameListFragmentTest extends AppTestBase {

    /** Opens a category from the sidebar, as the user does. */
    private static RecyclerView openCategory(HomeActivity home, int position) {
        // Clicking a sidebar row replaces the home screen's fragment, and rcvCool is the new
        // fragment's list.
        clickRow((RecyclerView) home.findViewById(R.id.rcvHome), position);
        return home.findViewById(R.id.rcvCool);
    }

    private static boolean ratingDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be one dismissed earlier, so it also has to be showing.
        return dialog instanceof AlertDialog && dialog.isShowing();
    }

    @Test
    public void listsACategorySortedWithScrollerSearchAndSwipeToShortlist() throws Exception {
        importSheets();
        HomeActivity home = startHome();
        RecyclerView list = openCategory(home, 0);
        assertEquals("Technology", ((TextView) home.findViewById(R.id.tvHeaderTitle)).getText().toString());
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("Application Programming Interface", rowText(list, 0, R.id.tvName));
        assertEquals("API", rowText(list, 0, R.id.tvSortName));
        assertEquals("Wide Area Network", rowText(list, 14, R.id.tvName));

        // The scroller's letter H jumps to the first name whose short name starts with H.
        RecyclerView letters = home.findViewById(com.viethoa.R.id.alphabet);
        // Starting at the top keeps the jump's landing row independent of where the earlier checks
        // scrolled.
        list.scrollToPosition(0);
        idle();
        clickRow(letters, 3);
        assertEquals(4, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        ((EditText) home.findViewById(R.id.edtSearch)).setText("nEtWork");
        idle();
        // Mixed case still finds the two Network names, so the filter ignores case.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Network Attached Storage", rowText(list, 0, R.id.tvName));
        assertEquals("Swipe to shortlist", rowText(list, 1, R.id.tvSwipeName));

        // Saving Network Interface Card shows a toast and changes its hint. It writes the full and
        // short name to the database and adds the full name to the app-wide shortlist.
        swipeLeft(list, 1);
        assertEquals("Network Interface Card shortlisted", ShadowToast.getTextOfLatestToast());
        assertEquals("It's added", rowText(list, 1, R.id.tvSwipeName));
        assertEquals("Network Interface Card", db().getShortListedName().get(0).getItemName());
        assertEquals("NIC", db().getShortListedName().get(0).getItemSortName());
        assertTrue(AppApplication.getTempShortListedName().contains("Network Interface Card"));
    }

    @Test
    public void aShortlistedNameIsNotSavedTwiceAndEveryFourthSaveAsksForARating() throws Exception {
        importSheets();
        RecyclerView list = openCategory(startHome(), 2);
        // The same row is swiped twice: the second swipe finds the name already saved and writes
        // nothing.
        swipeLeft(list, 0);
        swipeLeft(list, 0);
        assertEquals(1, db().getShortListedName().size());
        assertEquals("It's added", rowText(list, 0, R.id.tvSwipeName));

        swipeLeft(list, 1);
        swipeLeft(list, 2);
        // Three saved names give no prompt; the fourth brings up the rating dialog.
        assertFalse(ratingDialogShown());
        swipeLeft(list, 3);
        assertEquals(4, db().getShortListedName().size());
        assertTrue(ratingDialogShown());
    }

    @Test
    public void aSheetWithoutNamesShowsTheNoDataImage() {
        HomeActivity home = startHome();
        // No sheet is imported in this test, so category 9 has no names and the list gives way to
        // the no-data image.
        RecyclerView list = openCategory(home, 9);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivNoDataFound).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rlNameData).getVisibility());
    }
}
