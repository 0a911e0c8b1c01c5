package com.vt.abbfinder.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vt.abbfinder.data.DataBaseManager;
import com.vt.abbfinder.model.CommonName;

import java.util.ArrayList;
import java.util.List;

/**
 * Toasts, the letter check, reading one imported sheet back and the rating dialog.
 */
public class AppUtils {

    private Context mContext;

    public AppUtils(Context context) {
        this.mContext = context;
    }

    public void initToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public void errorToast() {
        initToast("Something went wrong, please try again");
    }

    // True when the text is one or more letters A to Z, in any case.
    public static boolean isAlpha(String text) {
        return text.matches("[a-zA-Z]+");
    }

    /**
     * The names of one sheet, parsed from the JSON array that SplashActivity stored for it. A sheet
     * that was not imported gives an empty list.
     */
    public static List<CommonName> readAbbFinderNamesFromDb(Context context, int sheetId) {
        String json = DataBaseManager.getDbInstance(context).getNameDataByFilter(sheetId);
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<List<CommonName>>() {}.getType());
    }

    /**
     * Invites the user to rate the app. Setting stars opens the app's store page, or its web page
     * where no store app is installed; "Not now" closes the dialog.
     */
    public static void ratingBarDialog(final Activity activity) {
        final RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        // Five stars show only at their own width, so the bar sits in a frame that fills the dialog.
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(ratingBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Rate us")
                .setMessage("Enjoying the app? Please rate it.")
                .setView(frame)
                .setNegativeButton("Not now", null)
                .show();
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                openStorePage(activity);
                dialog.dismiss();
            }
        });
    }

    /** Opens the app's store page, or its web page where no store app is installed. */
    public static void openStorePage(Activity activity) {
        String details = "details?id=" + activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + details)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/" + details)));
        }
    }
}
