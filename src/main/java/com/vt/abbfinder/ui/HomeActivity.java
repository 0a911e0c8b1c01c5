/*
 * Hosts the main screen: a navigation drawer whose fifteen rows either load a category list
 * fragment or launch other screens and store/share intents, plus a toolbar, a banner ad and a
 * light/dark theme switch. onCreate reads the saved theme record from DataBaseManager and applies
 * it with setTheme before inflating the layout. It then builds the drawer's parallel label and
 * icon lists and shows NameSearchFragment. Drawer row taps come back through onItemClick and
 * button taps through onClick. Toggling the theme writes the record back and calls recreate(), so
 * the new style takes effect through the same onCreate path.
 */
package com.vt.abbfinder.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.vt.abbfinder.AppApplication;
import com.vt.abbfinder.CustomItemClickListener;
import com.vt.abbfinder.R;
import com.vt.abbfinder.adapter.SideBarAdapter;
import com.vt.abbfinder.data.DataBaseManager;
import com.vt.abbfinder.fragment.NameListFragment;
import com.vt.abbfinder.fragment.NameSearchFragment;
import com.vt.abbfinder.model.AbbFinder;
import com.vt.abbfinder.model.CommonName;
import com.vt.abbfinder.util.AppUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity implements CustomItemClickListener, View.OnClickListener {

    /**
     * Drawer labels and icons are parallel lists filled by initSideBar; index i of each describes
     * row i, and sideBarAction switches on that same index.
     */
    private ArrayList<String> mSideBarName = new ArrayList<>();
    private RecyclerView mRcvSideBar;
    private SideBarAdapter mSideBarAdapter;
    private List<Integer> mSideBarIcons = new ArrayList<>();
    private DrawerLayout mDrawerLayout;
    private TextView mTvHeaderTitle;
    private Toolbar mTollbar;
    private AppBarLayout mAppBarLayout;
    private ActionBarDrawerToggle mToggle;
    TextView mTvThemeName;
    AdRequest adRequest;
    ImageView mIvThemeSwitch;
    ArrayList<CommonName> mCommonName = new ArrayList<>();

    AbbFinder mAbbFinder;
    /**
     * True when the stored record is active, which this class treats as the light theme; flipped
     * by the theme switch in onClick.
     */
    boolean themeStatus;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        // setTheme must run before setContentView so the layout is inflated with the chosen style;
        // when no record is stored, the activity keeps its default theme and themeStatus stays
        // false.
        mAbbFinder = DataBaseManager.getDbInstance(getApplicationContext()).getThemeId();
        if (mAbbFinder != null) {
            AppApplication.mThemeId = mAbbFinder.getItemId();
            setTheme(AppApplication.mThemeId);
            themeStatus = mAbbFinder.isItemIsActive();
        }


        setContentView(R.layout.activity_home);
        Log.e("onCreate", "onCreate: " + getPackageName());
        mDrawerLayout = findViewById(R.id.drawer);
        mRcvSideBar = findViewById(R.id.rcvHome);
        initSideBar();
        // The adapter gets this activity as its click listener, so drawer row taps arrive in
        // onItemClick.
        mSideBarAdapter = new SideBarAdapter(this, mSideBarName, mSideBarIcons, HomeActivity.this);
        mRcvSideBar.setAdapter(mSideBarAdapter);
        mAdView = findViewById(R.id.ad_view);
        AdRequest mAdRequest = new AdRequest.Builder().build();
        mAdView.loadAd(mAdRequest);
        mTollbar = findViewById(R.id.toolbar);
        mTvHeaderTitle = findViewById(R.id.tvHeaderTitle);
        mDrawerLayout = findViewById(R.id.drawer);
        mAppBarLayout = findViewById(R.id.aapbar);
        mRcvSideBar = findViewById(R.id.rcvHome);
        setSupportActionBar(mTollbar);
        mTvThemeName = findViewById(R.id.tvThemeName);
        mIvThemeSwitch = findViewById(R.id.ivThemeSwitch);
        // The title is shown in mTvHeaderTitle through setHeaderName instead of the action bar's
        // own title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mTollbar, R.string.open, R.string.close) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Slide the app bar along with the opening drawer
                float moveFactor = (drawerView.getWidth() * slideOffset);
                // For example, a 280 px drawer that is half open (slideOffset 0.5) shifts the app
                // bar 140 px to the right, keeping it against the drawer edge.
                mAppBarLayout.setTranslationX(moveFactor);
            }
        };
        // The default drawer indicator is turned off and replaced by the toggle bitmap scaled to
        // 40 x 30 pixels; taps on that icon go to the navigation listener below, which opens the
        // drawer.
        mToggle.setDrawerIndicatorEnabled(false);
        Bitmap bh = ((BitmapDrawable) getResources().getDrawable(R.mipmap.toggle)).getBitmap();

        Drawable dr = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bh, 40, 30, true));
        mTollbar.setNavigationIcon(dr);
        mDrawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();

        mTollbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });
        setHeaderName("Search Name");
         // Search is the first screen on every creation, including the one triggered by recreate()
         // after a theme change.
         switchFragment(new NameSearchFragment());

        findViewById(R.id.ivShortlist).setOnClickListener(this);
        findViewById(R.id.tvSearch).setOnClickListener(this);
        mIvThemeSwitch.setOnClickListener(this);
        // Besides updating the switch views, setThemeStatus rewrites AppApplication.mThemeId from
        // the record's active flag, and the check below uses that value to swap in the light logo
        // and a black divider.
        setThemeStatus(mAbbFinder);

        if (AppApplication.mThemeId == R.style.AppThemeLight) {
            View view = findViewById(R.id.viewDivider);
            ((ImageView) findViewById(R.id.ivHomeLogo)).setImageDrawable(getResources().getDrawable(R.drawable.abb_finder_logo_light4));
            view.setBackgroundColor(getResources().getColor(R.color.black));
        }

    }

    public void switchFragment(Fragment mFragment) {
        FragmentTransaction fmt = getSupportFragmentManager().beginTransaction();
        fmt.replace(R.id.fmt, mFragment);
        fmt.commit();
    }

    /**
     * The fragment reads excelSheetId and columnNumber from its arguments; commit() only schedules
     * the transaction, so the bundle attached right after it is already present when the fragment
     * is later created on the main thread.
     */
    public void switchFragment(Fragment mFragment, int excelSheetId, int columnNumber) {
        FragmentTransaction fmt = getSupportFragmentManager().beginTransaction();
        fmt.replace(R.id.fmt, mFragment);
        fmt.commit();
        Bundle bundle = new Bundle();
        bundle.putInt("excelSheetId", excelSheetId);
        bundle.putInt("columnNumber", columnNumber);
        mFragment.setArguments(bundle);
    }

    @Override
    public void onItemClick(View view, int position, Object object, String source) {
        if (source.equals("sidebar")) {
            sideBarAction(position);
        }
    }


    /**
     * Positions follow the order built in initSideBar. Rows 0 to 9 open a NameListFragment with
     * excelSheetId equal to position plus one and column 1; for example, row 3 "Business" loads
     * sheet 4. Rows 10 to 14 launch other screens or intents, any other position does nothing, and
     * every handled row closes the drawer.
     */
    private void sideBarAction(int position) {
        switch (position) {
            case 0:
                setHeaderName("Technology");
                switchFragment(new NameListFragment(), 1, 1);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 1:
                setHeaderName("English");
                switchFragment(new NameListFragment(), 2, 1);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 2:
                setHeaderName("Military");
                switchFragment(new NameListFragment(), 3, 1);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 3:
                setHeaderName("Business");
                switchFragment(new NameListFragment(), 4, 1);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 4:
                setHeaderName("Email");
                switchFragment(new NameListFragment(), 5, 1);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 5:
                setHeaderName("Management");
                switchFragment(new NameListFragment(), 6, 1);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 6:
                setHeaderName("Country");
                switchFragment(new NameListFragment(), 7, 1);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 7:
                setHeaderName("Navy");
                switchFragment(new NameListFragment(), 8, 1);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 8:
                setHeaderName("Engineering");
                switchFragment(new NameListFragment(), 9, 1);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 9:
                setHeaderName("Chemistry");
                switchFragment(new NameListFragment(), 10, 1);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 10:
                startActivity(new Intent(this, ShortListedActivity.class));
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 11:
                startActivity(new Intent(this, AboutUsActivity.class));
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 12:
                AppUtils.openStorePage(this);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 13:
                // The share subject is the app's label resource, and the body is a store link
                // built from this package name.
                final int stringId = getApplicationInfo().labelRes;
                final String packageName = getPackageName();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                        getString(stringId));
                String shareBody = "https://play.google.com/store/apps/details?id=" + packageName;

                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share Via:"));
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 14:
                Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
                Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                // NO_HISTORY keeps the store screen out of the history stack, and NEW_DOCUMENT
                // together with MULTIPLE_TASK opens it as a separate task.
                rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(rateAppIntent);
                } catch (ActivityNotFoundException e) {
                    // No store app installed, open the store page in a browser instead
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
        }
    }

    private void initSideBar() {
        // Both lists are cleared first so a repeated call does not duplicate rows. They must keep
        // the same length (15) and order, so that labels, icons and the sideBarAction cases line
        // up.
        mSideBarName.clear();
        mSideBarName.add("Technology");
        mSideBarName.add("English");
        mSideBarName.add("Military");
        mSideBarName.add("Business");
        mSideBarName.add("Email");
        mSideBarName.add("Management");
        mSideBarName.add("Country");
        mSideBarName.add("Navy");
        mSideBarName.add("Engineering");
        mSideBarName.add("Chemistry");
        mSideBarName.add("Shortlist");
        mSideBarName.add("About Us");
        mSideBarName.add("More app");
        mSideBarName.add("Share app");
        mSideBarName.add("Rate Us");


        mSideBarIcons.clear();
        mSideBarIcons.add(R.drawable.technology);
        mSideBarIcons.add(R.drawable.english);
        mSideBarIcons.add(R.drawable.military);
        mSideBarIcons.add(R.drawable.businessnew);
        mSideBarIcons.add(R.drawable.email4);
        mSideBarIcons.add(R.drawable.manage);
        mSideBarIcons.add(R.drawable.country);
        mSideBarIcons.add(R.drawable.navy);
        mSideBarIcons.add(R.drawable.engineering);
        mSideBarIcons.add(R.drawable.chemistry);
        mSideBarIcons.add(R.drawable.shortlist);
        mSideBarIcons.add(R.drawable.about1);
        mSideBarIcons.add(R.drawable.more1);
        mSideBarIcons.add(R.drawable.share1);
        mSideBarIcons.add(R.drawable.rate1);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The banner ad follows the activity lifecycle: it resumes after super.onResume, and it is
        // paused and destroyed before the matching super calls.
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

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSearch:
                setHeaderName("Search Name");
                switchFragment(new NameSearchFragment());
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.ivThemeSwitch:
                // After the flip, true selects Light with the themeoff icon and false selects Dark
                // with the themeon icon; the label text then becomes the record's item name.
                themeStatus = !themeStatus;
                int themeId;
                if (themeStatus) {
                    mTvThemeName.setText("Light");
                    mIvThemeSwitch.setImageDrawable(getResources().getDrawable(R.drawable.themeoff));
                    themeId = R.style.AppThemeLight;
                } else {
                    mIvThemeSwitch.setImageDrawable(getResources().getDrawable(R.drawable.themeon));
                    mTvThemeName.setText("Dark");
                    themeId = R.style.AppThemeDark;
                }
                mAbbFinder.setItemName(mTvThemeName.getText().toString().trim());
                mAbbFinder.setItemIsActive(themeStatus);

                long status;
                // An itemId above zero means a stored record exists, so it is updated with the
                // chosen style. Otherwise the style id itself becomes the itemId and a new record
                // is saved, which is the id onCreate later passes to setTheme.
                if (mAbbFinder.getItemId() > 0)
                    status = DataBaseManager.getDbInstance(getApplicationContext()).updateThemeInDB(mAbbFinder, themeId);
                else {
                    mAbbFinder.setItemId(themeId);
                    status = DataBaseManager.getDbInstance(getApplicationContext()).saveThemeInDB(mAbbFinder);
                }
                // Only a positive database result closes the drawer and calls recreate(), which
                // reruns onCreate to reload and apply the stored theme. Otherwise the toggled
                // state stays in memory, but the screen is not rebuilt.
                if (status > 0) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                    recreate();
                }
                break;
            case R.id.ivShortlist:
                startActivity(new Intent(this, ShortListedActivity.class));
                break;

        }
    }


    private void setHeaderName(String headerName) {
        mTvHeaderTitle.setText(headerName);
    }

    /**
     * A null record leaves AppApplication.mThemeId and the switch views untouched. Otherwise the
     * active flag alone picks the theme id, replacing the value that onCreate took from
     * getItemId().
     */
    private void setThemeStatus(AbbFinder mAbbFinder) {
        if (mAbbFinder != null) {
            if (mAbbFinder.isItemIsActive()) {
                AppApplication.mThemeId = R.style.AppThemeLight;
                mTvThemeName.setText("Light");
                mIvThemeSwitch.setImageDrawable(getResources().getDrawable(R.drawable.themeoff));
            } else {
                AppApplication.mThemeId = R.style.AppThemeDark;
                mIvThemeSwitch.setImageDrawable(getResources().getDrawable(R.drawable.themeon));
                mTvThemeName.setText("Dark");
            }
        }
    }

}
