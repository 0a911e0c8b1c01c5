package com.vt.abbfinder.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.vt.abbfinder.AppApplication;
import com.vt.abbfinder.R;

/**
 * A themed screen with the app's name and what it does.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppApplication.mThemeId > 0) {
            setTheme(AppApplication.mThemeId);
        }
        setContentView(R.layout.activity_about_us);
    }
}
