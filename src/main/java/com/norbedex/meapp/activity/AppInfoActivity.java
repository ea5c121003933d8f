/*
 * Shows an info screen with a version label and three buttons: rate opens the store listing for
 * this package, share delegates to Util.sharing, and back closes the screen. Clicks on rate and
 * share are recorded through the app events logger before acting. The views and the logger must be
 * assigned in onCreate before setOnClickListeners runs, because the listeners use them.
 */
package com.norbedex.meapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.norbedex.meapp.R;
import com.norbedex.meapp.model.EventsNames;
import com.norbedex.meapp.util.Util;

public class AppInfoActivity extends AppCompatActivity {

    private View share;
    private View rateUs;
    private View back;
    private AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        ((TextView) findViewById(R.id.version)).setText("v. 1.6");

        share = findViewById(R.id.share);
        rateUs = findViewById(R.id.rateus);
        back = findViewById(R.id.back);
        logger = AppEventsLogger.newLogger(this);

        setOnClickListeners();
    }

    /**
     * Sends the event with an empty parameter bundle and does nothing while the logger is null.
     */
    private void logEvent(String event) {
        if (logger != null) {
            Bundle params = new Bundle();
            logger.logEvent(event, params);
        }
    }

    private void setOnClickListeners() {
        rateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent(EventsNames.RATE_CLICKED);
                final String appPackageName = getPackageName();
                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                startActivity(browseIntent);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent(EventsNames.SHARE_CLICKED);
                Util.sharing(AppInfoActivity.this);
            }
        });

    }
}
