/*
 * Checks the rules that the jobs rest on. These cover which country codes select an offers asset,
 * what parsing does with an incomplete offer or an unknown logo, and two screen branches: a
 * country without offers, and Try again while offline. Assets are read through the Robolectric
 * application context. The screen tests reuse the JobsTest helpers.
 */
package com.norbedex.meapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norbedex.meapp.activity.OffersActivity;
import com.norbedex.meapp.model.Credit;
import com.norbedex.meapp.util.Util;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules and branches that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void countryCodesPickTheirAssetInAnyCaseAndViReadsVn() {
        // Mixed case shows that code matching ignores case. Each list must be non-empty, hold no
        // null entry, and resolve every logo to a drawable other than the launcher-icon fallback.
        for (String code : new String[] {"Ua", "MX", "es", "pL", "vn"}) {
            ArrayList<Credit> credits = Credit.getListFromJson(context, code);
            assertFalse(code, credits.isEmpty());
            for (Credit credit : credits) {
                assertNotNull(code, credit);
                assertNotEquals(credit.getName(), R.mipmap.ic_launcher, credit.getLogoId());
            }
        }
        // "VI" must read the same asset as "vn", compared through the name of the first offer.
        assertEquals(Credit.getListFromJson(context, "vn").get(0).getName(),
                Credit.getListFromJson(context, "VI").get(0).getName());
        // A code with no asset gives an empty list, not null, or isEmpty would throw.
        assertTrue(Credit.getListFromJson(context, "us").isEmpty());
    }

    @Test
    public void offerWithAMissingFieldIsNullAndAnUnknownLogoIsTheLauncherIcon() throws Exception {
        // The object has five fields and parseJson still returns null, so an offer lacking a
        // required field is dropped as null rather than raising.
        assertNull(Credit.parseJson("0", new JSONObject(
                "{\"name\":\"A\",\"description\":\"B\",\"days\":\"1\",\"max\":\"2\",\"logo\":\"kuki.png\"}"), context));
        assertEquals(R.mipmap.ic_launcher, Util.getImageId("unknown.png"));
    }

    @Test
    public void countryWithNoOffersSaysNoAndShowsNoList() throws Exception {
        // "US" has no offers, so the title reports that and no adapter is ever set.
        OffersActivity offers = JobsTest.offers("US");
        assertEquals("No credit lines", Start.text(offers.getWindow().getDecorView(), R.id.title));
        assertNull(((RecyclerView) offers.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void tryAgainOfflineWithNoEarlierErrorShowsTheViewAgainAndStays() throws Exception {
        OffersActivity offers = JobsTest.offers("UA");
        // With no active network, ConnectivityManager reports the device as offline.
        shadowOf((ConnectivityManager) offers.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // In this state Try again starts no activity; it only shows the no-internet view again and
        // keeps the screen open.
        assertNull(JobsTest.click(offers, offers.findViewById(R.id.tryAgain), "Try again"));
        assertEquals(View.VISIBLE, offers.findViewById(R.id.noInternetLayout).getVisibility());
        assertFalse(offers.isFinishing());
    }
}
