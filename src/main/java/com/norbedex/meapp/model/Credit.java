/*
 * Holds the data for one credit offer and builds the offer list for a country. getListFromJson
 * picks a bundled asset by country code, reads it through Util.getAssetJsonData and walks the JSON
 * array. It turns each element into a Credit via parseJson, which also maps the logo name to a
 * drawable id through Util.getImageId.
 */
package com.norbedex.meapp.model;

import android.content.Context;

import com.norbedex.meapp.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Credit {

    private String id;
    private String name;
    private String description;
    /**
     * Drawable resource id resolved from the logo name.
     */
    private int logoId;
    private String epc;
    private String url;
    /**
     * The max sum and the day count are kept as the raw strings from the data and are shown
     * unformatted.
     */
    private String max;
    private String days;

    public Credit(String id, String name, String description, int logoId, String url, String epc, String max, String days) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.logoId = logoId;
        this.url = url;
        this.epc = epc;
        this.max = max;
        this.days = days;
    }

    public Credit() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLogoId() {
        return logoId;
    }

    public void setLogoId(int logoId) {
        this.logoId = logoId;
    }

    public String getEpc() {
        return epc;
    }

    public void setEpc(String epc) {
        this.epc = epc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    /**
     * Reads name, description, days, max, url and logo as required string fields. If any one is
     * missing, getString throws and the method returns null instead of a partial Credit. The
     * context argument is not read here.
     */
    public static Credit parseJson(String id, JSONObject jsonObject, Context context) {
        Credit credit = new Credit();
        try {
            credit.setId(id);
            credit.setName(jsonObject.getString("name"));
            credit.setDescription(jsonObject.getString("description"));
            credit.setDays(jsonObject.getString("days"));
            credit.setMax(jsonObject.getString("max"));
            credit.setUrl(jsonObject.getString("url"));
            credit.setLogoId(Util.getImageId(jsonObject.getString("logo")));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return credit;
    }

    /**
     * Matching ignores case, so "UA" and "ua" both load ua.json, and both "vn" and "vi" map to
     * vn.json. countryCode must be non-null because toLowerCase is called on it. Any other code
     * leaves jsonDataString at its initial value. A JSONException stops the loop and returns the
     * credits added so far.
     */
    public static ArrayList<Credit> getListFromJson(Context context, String countryCode) {
        ArrayList<Credit> credits = new ArrayList<Credit>();
        String jsonDataString = "";

        if (countryCode.toLowerCase().equals("ua")) {
            jsonDataString = Util.getAssetJsonData(context, "ua.json");
        } else if (countryCode.toLowerCase().equals("mx")) {
            jsonDataString = Util.getAssetJsonData(context, "mx.json");
        } else if (countryCode.toLowerCase().equals("es")) {
            jsonDataString = Util.getAssetJsonData(context, "es.json");
        } else if (countryCode.toLowerCase().equals("pl")) {
            jsonDataString = Util.getAssetJsonData(context, "pl.json");
        } else if (countryCode.toLowerCase().equals("vn") || countryCode.toLowerCase().equals("vi")) {
            jsonDataString = Util.getAssetJsonData(context, "vn.json");
        }

        try {
            JSONArray jsonArray = new JSONArray(jsonDataString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The array index becomes the id, so the third element gets "2".
                Credit credit = parseJson(i + "", jsonObject, context);
                credits.add(credit);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return credits;
    }
}
