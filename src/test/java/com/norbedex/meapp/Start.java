/*
 * Launches the app end to end against a local geolocation server, both for manual runs and for the
 * other tests. launch() builds the server from an address table and routes plain HTTP through it
 * with the proxy properties. It then runs SplashActivity, feeds the intent it started to
 * OffersActivity, and polls the main looper until the title has text or the no-internet view
 * shows. start() prints that outcome as text and renders the window into a PNG.
 */
package com.norbedex.meapp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norbedex.meapp.activity.OffersActivity;
import com.norbedex.meapp.activity.SplashActivity;

import ipgeo.IpGeoServer;

import java.io.FileOutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone user does: `mvn -B test -Dtest=Start`, with -Dtable=FILE for another
 * address table and -Dhttp.proxyPort=PORT to send the lookup elsewhere. Prints the offers screen
 * and saves a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Starts the geolocation stand-in with the table, points the proxy at it (or at proxyPort when
     * given), launches the app and waits for the lookup.
     */
    static OffersActivity launch(Path table, String proxyPort) throws Exception {
        IpGeoServer server = new IpGeoServer(table);
        // These system properties are JVM-wide. They stay set after launch returns, and each later
        // launch overwrites them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", proxyPort != null ? proxyPort : "" + server.getPort());
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Building OffersActivity from the intent the splash screen started gives it whatever
            // extras a real launch would.
            OffersActivity offers = Robolectric.buildActivity(OffersActivity.class,
                    shadowOf(splash).getNextStartedActivity()).setup().get();
            TextView title = offers.findViewById(R.id.title);
            View noInternet = offers.findViewById(R.id.noInternetLayout);
            // The loop runs at most 200 rounds of 50 ms, about 10 seconds. It stops early once
            // either outcome shows. If neither shows, the screen is returned anyway and the
            // caller's assertions fail.
            for (int i = 0; i < 200 && title.length() == 0 && noInternet.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(50);
                // Idling the main looper runs work posted to it, such as results handed back from
                // the lookup.
                shadowOf(Looper.getMainLooper()).idle();
            }
            return offers;
        } finally {
            // The server is stopped even when setup throws. After return, a further lookup finds
            // no server on the old port.
            server.stop();
        }
    }

    @Test
    public void start() throws Exception {
        // With no -Dtable, the repository table is used. With no -Dhttp.proxyPort, the value is
        // null, so launch points at its own server.
        OffersActivity offers = launch(Paths.get(System.getProperty("table", "stubs/ip-ranges.txt")),
                System.getProperty("http.proxyPort"));
        if (offers.findViewById(R.id.noInternetLayout).getVisibility() == View.VISIBLE) {
            System.out.println("No internet connection [Try again]");
        } else {
            System.out.println(text(offers.getWindow().getDecorView(), R.id.title));
            RecyclerView recycler = offers.findViewById(R.id.recyclerView);
            RecyclerView.Adapter adapter = recycler.getAdapter();
            // The adapter is null for a country with no offers, so only the title prints.
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                // A fresh view holder is bound for every position, so items the RecyclerView never
                // laid out still print. View type 0 is passed for every item.
                RecyclerView.ViewHolder card = adapter.createViewHolder(recycler, 0);
                adapter.bindViewHolder(card, i);
                System.out.println("- " + text(card.itemView, R.id.name) + " | "
                        + text(card.itemView, R.id.sum) + " | " + text(card.itemView, R.id.days));
            }
        }
        View screen = offers.getWindow().getDecorView();
        // The size comes from Robolectric's layout of the window. createBitmap throws if either
        // dimension is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static String text(View view, int id) {
        // This throws ClassCastException when the id names a view that is not a TextView, and
        // NullPointerException when the id is not found.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
