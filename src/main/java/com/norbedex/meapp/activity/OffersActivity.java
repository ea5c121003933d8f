/*
 * Looks up the device's country over the network, loads the credit offers bundled for that country
 * and lists them. onCreate binds the views, creates the Volley queue and fires getCountryRequest.
 * On success the callback stores countryCode, builds creditsList and calls initList. A JSON or
 * network failure calls setErrorLayout, which sets isErrorOccurs and shows the no-internet panel.
 * The try-again button reads that flag through checkErrorOccurs and either keeps the panel up or
 * restarts the activity.
 */
package com.norbedex.meapp.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.appevents.AppEventsLogger;
import com.norbedex.meapp.R;
import com.norbedex.meapp.adapter.ListAdapter;
import com.norbedex.meapp.model.Credit;
import com.norbedex.meapp.model.EventsNames;
import com.norbedex.meapp.util.Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OffersActivity extends AppCompatActivity {

    private RecyclerView recycler;
    private View infoBtn;
    private View shareBtn;
    private View noInternetView;

    private TextView titleTextView;
    private TextView tryAgainBtn;

    private RequestQueue requestQueue;
    /**
     * The endpoint queried for the caller's location; only the countryCode field of its JSON reply
     * is read.
     */
    private String apiLink = "http://ip-api.com/json";

    /**
     * Set by setErrorLayout when the lookup fails, and cleared only just before the activity
     * restarts itself.
     */
    private boolean isErrorOccurs;
    private ArrayList<Credit> creditsList;
    private AppEventsLogger appEventsLogger;
    /**
     * Holds the country code from the successful response and stays empty until one arrives.
     */
    public String country = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);

        recycler = findViewById(R.id.recyclerView);
        infoBtn = findViewById(R.id.info);
        shareBtn = findViewById(R.id.share);
        titleTextView = findViewById(R.id.title);
        tryAgainBtn = findViewById(R.id.tryAgain);
        noInternetView = findViewById(R.id.noInternetLayout);
        appEventsLogger = AppEventsLogger.newLogger(this);

        requestQueue = Volley.newRequestQueue(this);

        getCountryRequest();

        setClickListeners();
    }

    private void getCountryRequest() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                apiLink,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getString throws if countryCode is absent, which sends control to
                            // the catch block and the error panel.
                            country = response.getString("countryCode");
                            creditsList = Credit.getListFromJson(OffersActivity.this, country);
                            initList();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            setErrorLayout();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setErrorLayout();
                    }
                });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Fills the title and the list from creditsList. A null or empty list only sets a "No ..."
     * title and leaves the recycler without an adapter. With 5 credits, the title becomes the top
     * string, then " 5 ", then the credit lines string.
     */
    private void initList() {
        if (creditsList == null || creditsList.size() == 0) {
            titleTextView.setText("No " + getString(R.string.creditLines));
            return;
        }
        titleTextView.setText(getString(R.string.top) + " " + creditsList.size() + " " + getString(R.string.creditLines));
        ListAdapter adapter = new ListAdapter(creditsList, this);
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        recycler.setHasFixedSize(true);
    }

    private void logEvent(String name) {
        if (appEventsLogger != null) {
            Bundle params = new Bundle();
            appEventsLogger.logEvent(name, params);
        }
    }

    /**
     * Returns true when an active network exists and is connected or connecting; a null
     * NetworkInfo counts as offline.
     */
    protected boolean isDeviceOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Decides what try-again does. With no recorded error and no network, it re-shows the panel
     * and stays. In every other case it clears the flag and relaunches this activity, finishing
     * the current one so that a fresh lookup runs. For example, after a failed request
     * isErrorOccurs is true, so the restart happens even while offline.
     */
    public void checkErrorOccurs() {
        if (!isErrorOccurs && !isDeviceOnline()) {
            setNoInternetView(false);
            return;
        }

        isErrorOccurs = false;
        Intent intent = new Intent(this, OffersActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * true hides the panel and lets the window resize for the keyboard; false shows the panel with
     * pan mode. Both paths make try-again clickable again.
     */
    public void setNoInternetView(boolean hasInternet) {
        if (hasInternet) {
            noInternetView.setVisibility(View.GONE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            noInternetView.setVisibility(View.VISIBLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        tryAgainBtn.setClickable(true);
    }

    /**
     * Unlike setNoInternetView, this leaves the soft input mode unchanged.
     */
    private void setErrorLayout() {
        isErrorOccurs = true;
        tryAgainBtn.setClickable(true);
        noInternetView.setVisibility(View.VISIBLE);
    }

    private void setClickListeners() {
        infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent(EventsNames.PROJECT_INFO_CLICKED);
                Intent appInfoIntent = new Intent(OffersActivity.this, AppInfoActivity.class);
                startActivity(appInfoIntent);
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent(EventsNames.SHARE_CLICKED);
                Util.sharing(OffersActivity.this);
            }
        });

        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so repeated taps are ignored while the check runs;
                // setNoInternetView turns it back on if the panel stays.
                tryAgainBtn.setClickable(false);
                setNoInternetView(true);
                checkErrorOccurs();
            }
        });
    }
}
