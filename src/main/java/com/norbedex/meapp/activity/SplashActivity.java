/*
 * Forwards straight to the offers screen and finishes itself, so it never stays on the back stack.
 */
package com.norbedex.meapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, OffersActivity.class);
        startActivity(intent);
        finish();
    }
}
