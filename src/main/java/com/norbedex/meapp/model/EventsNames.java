/*
 * Names of the analytics events that the screens and the adapter pass to the app events logger.
 */
package com.norbedex.meapp.model;

public class EventsNames {
    public static String SHARE_CLICKED = "share_clicked";
    public static String RATE_CLICKED = "rate_clicked";
    public static String GET_CREDIT_CLICKED = "get_credit_clicked";
    public static String MORE_INFO_CLICKED = "more_info_clicked";
    public static String PROJECT_INFO_CLICKED = "project_info_clicked";

}
