/*
 * Checks the search form on the home screen and the SearchResultActivity it starts. fillForm plays
 * a user's taps on category tiles and letter cells, then on the search button, and startNext
 * builds the results screen from the recorded intent. Tests look at the intent's selectedName and
 * preferredChar extras, the result rows, shortlisting by swipe, and the rating dialog that appears
 * after the fourth and eighth saves.
 */
package com.vt.abbfinder;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.vt.abbfinder.ui.HomeActivity;
import com.vt.abbfinder.ui.SearchResultActivity;
import com.vt.abbfinder.ui.ShortListedActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {

    /** Picks categories (tile positions) and letters on the home screen's form, then searches. */
    private static HomeActivity fillForm(int[] categories, String letters) {
        HomeActivity home = startHome();
        for (int category : categories) {
            clickRow((RecyclerView) home.findViewById(R.id.rcvSearchName), category);
        }
        for (char letter : letters.toCharArray()) {
            // Letter cells run A to Z, so a letter's position is its distance from 'A': N is 13
            // and Y is 24.
            clickRow((RecyclerView) home.findViewById(R.id.rcvAlphabets), letter - 'A');
        }
        // Returns without idling. Callers either read the recorded intent or pass it to startNext,
        // which idles.
        home.findViewById(R.id.btnSearch).performClick();
        return home;
    }

    private static RecyclerView results(SearchResultActivity activity) {
        return activity.findViewById(R.id.rcvSearchResult);
    }

    @Test
    public void theFormTogglesItsChoicesAndSearchesTheSortedOnes() {
        HomeActivity home = startHome();
        RecyclerView categories = home.findViewById(R.id.rcvSearchName);
        RecyclerView letters = home.findViewById(R.id.rcvAlphabets);
        assertEquals(5, categories.getAdapter().getItemCount());
        assertEquals(26, letters.getAdapter().getItemCount());
        // Tiles 4 and 0 are picked, tile 1 is picked and then unpicked, then letters N and A are
        // picked. The extras come out sorted, Management before Technology and A before N,
        // whatever the order of the taps.
        clickRow(categories, 4);
        clickRow(categories, 0);
        clickRow(categories, 1);
        clickRow(categories, 1);
        clickRow(letters, 13);
        clickRow(letters, 0);
        assertEquals(home.getResources().getColor(R.color.selected),
                ((ColorDrawable) categories.findViewHolderForAdapterPosition(0).itemView.getBackground()).getColor());
        // An unpicked tile goes back to colour 0, not the selected colour.
        assertEquals(0, ((ColorDrawable) categories.findViewHolderForAdapterPosition(1).itemView.getBackground()).getColor());
        home.findViewById(R.id.btnSearch).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(Arrays.asList("Management", "Technology"), search.getStringArrayListExtra("selectedName"));
        assertEquals(Arrays.asList("A", "N"), search.getStringArrayListExtra("preferredChar"));
    }

    @Test
    public void aFormShownAgainHasFiveCategoriesAndNoEarlierChoices() {
        HomeActivity home = startHome();
        clickRow((RecyclerView) home.findViewById(R.id.rcvSearchName), 0);
        clickRow((RecyclerView) home.findViewById(R.id.rcvAlphabets), 13);
        Fragment form = home.getSupportFragmentManager().findFragmentById(R.id.fmt);
        // Detaching and attaching rebuilds the fragment's view. The tiles must not be added a
        // second time, which would give 10, and the earlier tile 0 and letter N must be forgotten.
        home.getSupportFragmentManager().beginTransaction().detach(form).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(form).commitNow();
        RecyclerView categories = home.findViewById(R.id.rcvSearchName);
        assertEquals(5, categories.getAdapter().getItemCount());
        clickRow(categories, 1);
        home.findViewById(R.id.btnSearch).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(Arrays.asList("Military"), search.getStringArrayListExtra("selectedName"));
        assertTrue(search.getStringArrayListExtra("preferredChar").isEmpty());
    }

    @Test
    public void aSearchWithNoCategoryAsksForOneAndOpensNothing() {
        // Letters alone are not enough: a toast asks for a category and no activity is recorded.
        HomeActivity home = fillForm(new int[0], "N");
        assertEquals("Please select searchable name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void resultsListTheChosenCategoriesNamesSwipeToShortlistAndNavigate() throws Exception {
        importSheets();
        // Two tiles and the letter N give four rows drawn from both chosen sheets.
        SearchResultActivity activity = startNext(fillForm(new int[]{0, 1}, "N"), SearchResultActivity.class);
        RecyclerView list = results(activity);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Network Attached Storage", rowText(list, 0, R.id.tvName));
        assertEquals("Network Interface Card", rowText(list, 1, R.id.tvName));
        assertEquals("Non-Commissioned Officer", rowText(list, 2, R.id.tvName));
        assertEquals("NATO", rowText(list, 3, R.id.tvSortName));
        assertEquals("Swipe to shortlist", rowText(list, 3, R.id.tvSwipeName));

        swipeLeft(list, 3);
        assertEquals("North Atlantic Treaty Organization shortlisted", ShadowToast.getTextOfLatestToast());
        assertEquals("It's added", rowText(list, 3, R.id.tvSwipeName));
        assertEquals("North Atlantic Treaty Organization", db().getShortListedName().get(0).getItemName());
        // The mark outlasts a pause and resume, and a second swipe saves nothing.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        assertEquals("It's added", rowText(list, 3, R.id.tvSwipeName));
        swipeLeft(list, 3);
        assertEquals(1, db().getShortListedName().size());

        // The shortlist icon starts ShortListedActivity while the results stay open. The back icon
        // then finishes the results screen.
        activity.findViewById(R.id.ivSearchShortlist).performClick();
        startNext(activity, ShortListedActivity.class);
        activity.findViewById(R.id.ivSearchBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchJoinsTheLettersInOrderIgnoringCaseAndShowsNoDataWhenNothingMatches() {
        importSheets();
        // Y is tapped before H, yet the hit is Hypertext Markup Language. This fits the letters
        // being sent sorted, as in the first test, and matched as HY without regard to case.
        SearchResultActivity activity = startNext(fillForm(new int[]{0}, "YH"), SearchResultActivity.class);
        assertEquals(2, results(activity).getAdapter().getItemCount());
        assertEquals("Hypertext Markup Language", rowText(results(activity), 0, R.id.tvName));
        assertEquals(View.GONE, activity.findViewById(R.id.ivNoDataFound).getVisibility());

        // No name in category 0 matches Q, so the count is 0 and the no-data image shows.
        SearchResultActivity none = startNext(fillForm(new int[]{0}, "Q"), SearchResultActivity.class);
        assertEquals(0, results(none).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, none.findViewById(R.id.ivNoDataFound).getVisibility());
    }

    @Test
    public void everyFourthSaveInvitesARatingThatOpensTheStoreOrIsDismissed() throws Exception {
        importSheets();
        // An empty letter list still gives results, at least eight rows, since eight are swiped
        // below.
        SearchResultActivity activity = startNext(fillForm(new int[]{0}, ""), SearchResultActivity.class);
        for (int i = 0; i < 3; i++) {
            swipeLeft(results(activity), i);
        }
        // Three saves give no AlertDialog at all.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof AlertDialog));
        swipeLeft(results(activity), 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Not now only closes the dialog; no store page is opened.
        assertTrue(!dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Four more saves, eight in all, bring the dialog back.
        for (int i = 4; i < 8; i++) {
            swipeLeft(results(activity), i);
        }
        dialog = ShadowDialog.getLatestDialog();
        // setRating fires the change listener with fromUser false, and the listener ignores that
        // flag. So a rating set in code opens the market link and closes the dialog.
        ratingBar(dialog.getWindow().getDecorView()).setRating(5);
        idle();
        assertEquals("market://details?id=com.vt.abbfinder", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(!dialog.isShowing());
    }

    /**
     * Depth-first search of the dialog's view tree, where the bar sits inside a frame in the
     * custom view. Returns null when no RatingBar is found.
     */
    private static RatingBar ratingBar(View view) {
        if (view instanceof RatingBar) {
            return (RatingBar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RatingBar found = ratingBar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
