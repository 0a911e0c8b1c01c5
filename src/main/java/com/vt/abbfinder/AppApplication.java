package com.vt.abbfinder;

import android.app.Application;

import java.util.ArrayList;

/**
 * The application: holds the chosen theme's style id and the app-wide shortlist of full names
 * that the lists read to mark their rows.
 */
public class AppApplication extends Application {

    public static int mThemeId;
    private static ArrayList<String> mTempShortListedName = new ArrayList<>();

    public static ArrayList<String> getTempShortListedName() {
        return mTempShortListedName;
    }

    public static void setTempShortListedName(ArrayList<String> tempShortListedName) {
        mTempShortListedName = tempShortListedName;
    }
}
