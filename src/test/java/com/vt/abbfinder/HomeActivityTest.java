/*
 * Checks the home screen: the search form it opens with, the sidebar and the screens its rows lead
 * to, the theme switch and where the chosen theme is kept, and the store and share intents. Each
 * test starts a HomeActivity on the fresh state that AppTestBase sets up. It acts through real
 * views and reads the results from views, the database and the intents Robolectric records.
 */
package com.vt.abbfinder;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.vt.abbfinder.fragment.NameListFragment;
import com.vt.abbfinder.fragment.NameSearchFragment;
import com.vt.abbfinder.ui.AboutUsActivity;
import com.vt.abbfinder.ui.HomeActivity;
import com.vt.abbfinder.ui.ShortListedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestBase {

    private static String header(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.tvHeaderTitle)).getText().toString();
    }

    private static RecyclerView sidebar(HomeActivity home) {
        return home.findViewById(R.id.rcvHome);
    }

    /**
     * Walks the sidebar. It opens from the toolbar toggle and lists 15 rows in alternating
     * colours. Row 3 swaps the form for a Business name list, tvSearch brings the form back, and
     * the shortlist icon starts ShortListedActivity.
     */
    @Test
    public void showsTheSearchFormAndASidebarThatOpensFromTheToggle() {
        HomeActivity home = startHome();
        assertEquals("Search Name", header(home));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fmt) instanceof NameSearchFragment);

        DrawerLayout drawer = home.findViewById(R.id.drawer);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The drawer toggle is an ImageButton child of the toolbar, so each such child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Robolectric draws no frames, so the slide is stepped by hand.
        idle();
        drawer.computeScroll();
        idle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        RecyclerView sidebar = sidebar(home);
        assertEquals(15, sidebar.getAdapter().getItemCount());
        assertEquals("Technology", rowText(sidebar, 0, R.id.tvSidebarTxt));
        // Positions count from 0, so row 0 takes the odd_number colour and row 1 the even_number
        // colour.
        int even = ((ColorDrawable) sidebar.getChildAt(0).getBackground()).getColor();
        int odd = ((ColorDrawable) sidebar.getChildAt(1).getBackground()).getColor();
        assertEquals(home.getResources().getColor(R.color.odd_number), even);
        assertEquals(home.getResources().getColor(R.color.even_number), odd);

        clickRow(sidebar, 3);
        assertEquals("Business", header(home));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fmt) instanceof NameListFragment);
        home.findViewById(R.id.tvSearch).performClick();
        idle();
        assertEquals("Search Name", header(home));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fmt) instanceof NameSearchFragment);

        home.findViewById(R.id.ivShortlist).performClick();
        startNext(home, ShortListedActivity.class);
    }

    /**
     * With an empty database the screen starts Dark. One click on the switch stores Light as the
     * active theme row and rebuilds the screen. The name, logo, divider and sidebar colours are
     * then read from the activity the controller holds after the click.
     */
    @Test
    public void themeSwitchStoresTheChoiceAndRecreatesTheScreenInIt() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        assertEquals(R.style.AppThemeDark, AppApplication.mThemeId);
        controller.get().findViewById(R.id.ivThemeSwitch).performClick();
        idle();
        HomeActivity home = controller.get();
        assertEquals(R.style.AppThemeLight, AppApplication.mThemeId);
        assertEquals("Light", ((TextView) home.findViewById(R.id.tvThemeName)).getText().toString());
        assertEquals(R.drawable.abb_finder_logo_light4, shadowOf(((ImageView) home.findViewById(R.id.ivHomeLogo)).getDrawable()).getCreatedFromResId());
        assertEquals(home.getResources().getColor(R.color.black), ((ColorDrawable) home.findViewById(R.id.viewDivider).getBackground()).getColor());
        // Sidebar row 0 has the odd_number colour in the Dark theme and is grey in Light.
        assertEquals(home.getResources().getColor(R.color.grey), ((ColorDrawable) sidebar(home).getChildAt(0).getBackground()).getColor());
        // The stored row carries the style id as its item id and is marked active.
        assertEquals(R.style.AppThemeLight, db().getThemeId().getItemId());
        assertTrue(db().getThemeId().isItemIsActive());
    }

    /**
     * Three clicks go Dark to Light, back to Dark, then Light again. The first writes the theme
     * row and the later ones overwrite it, so the database holds the latest choice.
     */
    @Test
    public void themeIsInsertedFirstUpdatedAfterAndReadBackOnANewStart() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        controller.get().findViewById(R.id.ivThemeSwitch).performClick();
        idle();
        controller.get().findViewById(R.id.ivThemeSwitch).performClick();
        idle();
        assertEquals(R.style.AppThemeDark, db().getThemeId().getItemId());
        assertEquals("Dark", db().getThemeId().getItemName());
        controller.get().findViewById(R.id.ivThemeSwitch).performClick();
        idle();
        assertEquals(R.style.AppThemeLight, db().getThemeId().getItemId());

        // Clearing the static, as a new process would, leaves the database as the only source, so
        // a fresh start must come up Light.
        AppApplication.mThemeId = 0;
        HomeActivity again = startHome();
        assertEquals(R.style.AppThemeLight, AppApplication.mThemeId);
        assertEquals("Light", ((TextView) again.findViewById(R.id.tvThemeName)).getText().toString());
    }

    /**
     * Row 11 opens About Us, which takes the Dark theme that the home screen put in the static on
     * its start.
     */
    @Test
    public void aboutUsOpensAThemedScreenAboutTheApp() {
        HomeActivity home = startHome();
        clickRow(sidebar(home), 11);
        AboutUsActivity about = startNext(home, AboutUsActivity.class);
        assertEquals(R.style.AppThemeDark, (int) shadowOf(about).callGetThemeResId());
    }

    /**
     * Rows 12, 13 and 14 are checked first while Robolectric records any intent, and then with
     * only the store's web page resolvable.
     */
    @Test
    public void moreAppShareAppAndRateUsOpenTheStorePageAndAShareChooser() {
        HomeActivity home = startHome();
        RecyclerView sidebar = sidebar(home);
        String store = "details?id=com.vt.abbfinder";
        clickRow(sidebar, 12);
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("market://" + store, more.getDataString());

        clickRow(sidebar, 13);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Abb Finder", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared link uses https, while the web fallback below uses http.
        assertEquals("https://play.google.com/store/apps/" + store, share.getStringExtra(Intent.EXTRA_TEXT));

        clickRow(sidebar, 14);
        assertEquals("market://" + store, shadowOf(home).getNextStartedActivity().getDataString());

        // Without a store app, Rate Us opens the store's web page.
        String web = "http://play.google.com/store/apps/" + store;
        // With activity checks on, Robolectric throws ActivityNotFoundException for any intent
        // that nothing resolves. Only the web page is given a resolver, so the market intent fails
        // and both rows fall back to the web link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        clickRow(sidebar, 14);
        assertEquals(web, shadowOf(home).getNextStartedActivity().getDataString());
        clickRow(sidebar, 12);
        assertEquals(web, shadowOf(home).getNextStartedActivity().getDataString());
    }
}
