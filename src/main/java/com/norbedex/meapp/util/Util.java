/*
 * Static helpers for an Android app: reading a text asset into a String, mapping an image file
 * name to a drawable resource id, and opening the system share picker. Each method stands alone,
 * takes any Context it needs as an argument, and the class keeps no state.
 */
package com.norbedex.meapp.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norbedex.meapp.R;

import java.io.IOException;
import java.io.InputStream;

public class Util {


    /**
     * Reads the whole asset into one buffer sized by available(), then decodes it as UTF-8.
     */
    public static String getAssetJsonData(Context context , String filename) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // Any IOException from opening or reading ends here with null, so callers must check
            // for null before parsing.
            return null;
        }
        // Writes the full text to the log under the tag "data" before returning it.
        Log.e("data", json);
        return json;
    }

    /**
     * Matching uses String.equals, so it is exact and case-sensitive, and the ".png" suffix is
     * part of the key; a null name throws NullPointerException from the switch.
     */
    public static int  getImageId (String pic){
        switch (pic) {

            case "creditosi.png":
                return R.drawable.creditosi;
            case "ferratum.png":
                return R.drawable.ferratum;
            case "alexcredit.png":
                return R.drawable.alexcredit;
            case "creditkasa.png":
                return R.drawable.creditkasa;
            case "finbo.png":
                return R.drawable.finbo;
            case "wandoo.png":
                return R.drawable.wandoo;
            case "quebueno.png":
                return R.drawable.quebueno;
            case "creditstarplus.png":
                return R.drawable.creditstarplus;
            case "moneyman.png":
                return R.drawable.moneyman;
            case "moneyveo.png":
                return R.drawable.moneyveo;
            case "dinero.png":
                return R.drawable.dinero;
            case "lime.png":
                return R.drawable.lime;
            case "netcredit.png":
                return R.drawable.netcredit;
            case "creditplus.png":
                return R.drawable.creditplus;
            case "prestaflash.png":
                return  R.drawable.prestaflash;
            case "hapypozicki.png":
                return  R.drawable.hapypozicki;
            case "vivus.png":
                return R.drawable.vivus;
            case "shvidkogroshi.png":
                return R.drawable.shvidkogroshi;
            case "kuki.png":
                return R.drawable.kuki;
            case "kueski.png":
                return R.drawable.kueski;
            case "prestamer.png":
                return R.drawable.prestamer;
            case "tamo.png":
                return R.drawable.tamo;
            case "cashwagon.png":
                return R.drawable.cashwagon;
            case "oneclickmoney.png":
                return R.drawable.oneclickmoney;


            // Any unlisted name, such as "logo.PNG", gets the launcher icon, so the method returns
            // a usable id for every non-null input.
            default:
                return R.mipmap.ic_launcher;
        }
    }

    public static void sharing(Context context) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        String appName = context.getResources().getString(R.string.app_name);
        // The description text becomes the shared message body.
        String appDescription = context.getResources().getString(R.string.description);

        // The plain-text type lets any app that accepts shared text receive the subject and body
        // set below.
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
        sendIntent.putExtra(Intent.EXTRA_TEXT, appDescription);
        // Wrapping the intent in createChooser makes the system show its picker on each call
        // instead of a remembered default app.
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.sharingMethod)));
    }

}
