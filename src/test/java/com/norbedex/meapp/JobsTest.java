/*
 * Drives each user-facing job of the app under Robolectric and checks the screens, intents and
 * logged events that result. Most tests get an offers screen from offers(), which writes a
 * one-line address table mapping the loopback range to a country code and hands it to
 * Start.launch, so the geolocation lookup answers with that country. card() reaches a bound list
 * item. click() checks a button's label before tapping it and returns the intent the tap started.
 * lastEvent() reads the newest line logged under the AppEventsLogger tag and clears the log, so
 * each check sees only events logged since the last one.
 */
package com.norbedex.meapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbedex.meapp.activity.AppInfoActivity;
import com.norbedex.meapp.activity.OffersActivity;
import com.norbedex.meapp.activity.SplashActivity;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** One test for each of the app's jobs, driven as a user drives the app. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /** Launches the app with the stand-in answering the given country code for loopback. */
    static OffersActivity offers(String country) throws Exception {
        Path table = Files.createTempFile("ranges", ".txt");
        Files.writeString(table, "127.0.0.0/8 " + country + "\n");
        // Passing null keeps the proxy on the server that launch starts itself.
        return Start.launch(table, null);
    }

    static View card(OffersActivity offers, int position) {
        RecyclerView recycler = offers.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null for a position with no bound view holder,
        // so such a position fails here with a NullPointerException.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The event logged last, which is then forgotten. */
    static String lastEvent() {
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("AppEventsLogger");
        // This takes the last item, so an empty log throws IndexOutOfBoundsException. The message
        // is the event name followed by any parameters, e.g. "get_credit_clicked Credit=Moneyveo".
        String event = events.get(events.size() - 1).msg;
        // Clearing lets the share test loop over two screens and still see each screen's own
        // event.
        ShadowLog.clear();
        return event;
    }

    /** Taps the button with the given label and returns the activity it started, if any. */
    static Intent click(Activity activity, View button, String label) {
        // Checking the label first catches a lookup that found the wrong view before anything is
        // tapped.
        assertEquals(label, ((TextView) button).getText().toString());
        // performClick returns false when no click listener is set, so this also proves a listener
        // is attached.
        assertTrue(button.performClick());
        // getNextStartedActivity consumes the intent and returns null when the tap started
        // nothing, as the offline Try-again rule expects.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startOpensOffersAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen must already have started the offers screen and be finishing by the
        // time setup returns.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(OffersActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offersListShowsTheCountrysOffers() throws Exception {
        OffersActivity offers = offers("UA");
        assertEquals("Top 8 credit lines", Start.text(offers.getWindow().getDecorView(), R.id.title));
        // "UA" yields eight offers, matching the "Top 8" in the title.
        assertEquals(8, ((RecyclerView) offers.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        View card = card(offers, 1);
        assertEquals("Alexcredit", Start.text(card, R.id.name));
        assertEquals("Sum up to 500 USD", Start.text(card, R.id.sum));
        assertEquals("Term up to 35 days", Start.text(card, R.id.days));
        ImageView logo = card.findViewById(R.id.logo);
        // This compares the resource id the drawable was built from, not the pixels.
        assertEquals(R.drawable.alexcredit, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void lookupFailureShowsNoInternetAndTryAgainRestarts() throws Exception {
        int closedPort;
        // Binding port 0 takes a free port, and closing the socket releases it, so nothing this
        // test started listens on that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Path empty = Files.createTempFile("ranges", ".txt");
        // An empty table matches no address, so the server answers with status fail and the screen
        // shows the no-internet view.
        OffersActivity failed = Start.launch(empty, null);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.noInternetLayout).getVisibility());
        // This launch routes the proxy to the released port, so the lookup reaches no server. Both
        // failure paths must end on the same view.
        OffersActivity offers = Start.launch(empty, "" + closedPort);
        assertEquals(View.VISIBLE, offers.findViewById(R.id.noInternetLayout).getVisibility());
        Intent restart = click(offers, offers.findViewById(R.id.tryAgain), "Try again");
        assertEquals(OffersActivity.class.getName(), restart.getComponent().getClassName());
        // Try again restarts OffersActivity and finishes the current instance.
        assertTrue(offers.isFinishing());
    }

    @Test
    public void getCreditOpensTheLendersPage() throws Exception {
        OffersActivity offers = offers("UA");
        // Card 0 for "UA" is Moneyveo, which supplies the expected URL and the Credit parameter of
        // the event.
        Intent browse = click(offers, card(offers, 0).findViewById(R.id.getCredit), "Get credit");
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://moneyveo.ua", browse.getDataString());
        assertEquals("get_credit_clicked Credit=Moneyveo", lastEvent());
    }

    @Test
    public void moreInfoShowsTheDescription() throws Exception {
        OffersActivity offers = offers("UA");
        View card = card(offers, 0);
        View more = card.findViewById(R.id.getMore);
        // The returned intent is ignored because More info starts nothing; the card expands in
        // place instead.
        click(offers, more, "More info");
        assertEquals(View.VISIBLE, card.findViewById(R.id.descriptrionLayout).getVisibility());
        assertEquals("First loan online in minutes, any card of a Ukrainian bank.",
                Start.text(card, R.id.descriptrion));
        assertEquals(View.GONE, more.getVisibility());
        assertEquals("more_info_clicked", lastEvent());
    }

    @Test
    public void infoOpensAboutScreen() throws Exception {
        OffersActivity offers = offers("UA");
        Intent about = click(offers, offers.findViewById(R.id.info), "About");
        assertEquals(AppInfoActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("project_info_clicked", lastEvent());
    }

    @Test
    public void shareOffersAChooserOnBothScreens() throws Exception {
        // The same checks run on the offers screen and the about screen.
        for (Activity activity : new Activity[] {offers("UA"),
                Robolectric.buildActivity(AppInfoActivity.class).setup().get()}) {
            Intent chooser = click(activity, activity.findViewById(R.id.share), "Share");
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
            // The chooser carries the SEND intent in EXTRA_INTENT, so the subject and text are
            // read from the inner intent.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertEquals("Credit Offers", send.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals(activity.getString(R.string.description), send.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals("share_clicked", lastEvent());
        }
    }

    @Test
    public void aboutShowsVersionRatesAndCloses() {
        AppInfoActivity about = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        assertEquals("v. 1.6", Start.text(about.getWindow().getDecorView(), R.id.version));
        Intent rate = click(about, about.findViewById(R.id.rateus), "Rate us");
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.norbedex.meapp", rate.getDataString());
        assertEquals("rate_clicked", lastEvent());
        // Back starts no activity, so only the finishing state is checked.
        click(about, about.findViewById(R.id.back), "Back");
        assertTrue(about.isFinishing());
    }
}
