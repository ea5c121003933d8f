package com.norbedex.meapp.model;

/**
 * Event names sent to AppEventsLogger; the fields are public and not final.
 */
public class EventsNames {
    public static String SHARE_CLIKCED = "share_clicked";
    public static String RATE_CLIKCED = "rate_clicked";
    public static String GET_CREDIT_CLIKCED = "get_credit_clicked";
    public static String MORE_INFO_CLIKCED = "more_info_clicked";
    public static String PROJECT_INFO_CLIKCED = "project_info_clicked";

}
