/*
 * Fills the about screen's app-name label and a "Version " label read from the installed package's
 * info.
 */
package com.demo.playvideo.Ui.Activityes;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.demo.playvideo.R;

/**
 * Shows the app's name and version.
 */
public class ActivityAboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.about_app_name)).setText(R.string.app_name);
        // If the package lookup throws, the stack trace is printed and the version label keeps
        // whatever text the layout gave it.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.about_version)).setText("Version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
