/*
 * Persists six separate string values, each under its own key in the app's default
 * SharedPreferences, through matching get and set pairs. Setters write synchronously with
 * commit(), so the value is stored before the setter returns and a later getter sees it. Getters
 * return an empty string when nothing has been stored, and callers must treat that as no data.
 */
package com.obtenor.india.train.whereismytrain.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {

    /**
     * These strings are the stored key names, and all six differ from one another; renaming one
     * leaves values saved under the old name unreachable.
     */
    public static final String PREF_TRAIN_LIST = "pref_indian_railway";
    public static final String PREF_TRAIN_LIVE_STATUS = "pref_indian_railway_live_status";
    public static final String PREF_SEAT_TRAIN_LIST = "pref_indian_railway_seat";
    public static final String PREF_REMINDER_LIST = "pref_reminder_list";
    public static final String PREF_PNR_LIST = "pref_pnr_list";
    public static final String PREF_ROUTE_LIST = "pref_route_list";


    /**
     * This function is used to get all train information from SharedPreferences.
     * @param context - context of Application Activity.
     * @return stored train list information, or an empty string if none is stored.
     */
    public static String getTrainListInfo(final Context context){

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The default of "" instead of null means callers need only an isEmpty check before
        // parsing.
        return sharedPreferences.getString(PREF_TRAIN_LIST,"");
    }

    /**
     * This function is used to store all train info in SharedPreferences
     * @param context - context of Application Activity.
     * @param trainInfo - train information as a string.
     */
    public static void setTrainListInfo(final Context context, String trainInfo){

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() blocks the calling thread until the write finishes and returns a success flag
        // that is ignored here; passing null as trainInfo removes the key, so the next
        // getTrainListInfo returns "".
        sharedPreferences.edit().putString(PREF_TRAIN_LIST, trainInfo).commit();
    }

    public static String getTrainSeatInfo(final Context context) {
        final SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return sharedPreferences.getString(PREF_SEAT_TRAIN_LIST, "");
    }

    /**
     * seatList is the seat list string saved under PREF_SEAT_TRAIN_LIST.
     */
    public static void setTrainSeatInfo(final Context context,
                                        final String seatList) {
        final SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Replaces any earlier seat list entirely; the new string is not merged with the stored
        // one.
        sharedPreferences.edit().putString(PREF_SEAT_TRAIN_LIST, seatList).commit();
    }

    public static String getLiveTrainInfo(final Context context) {
        final SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return sharedPreferences.getString(PREF_TRAIN_LIVE_STATUS, "");
    }

    public static void setLiveTrainInfo(final Context context,
                                        final String liveTrainList) {
        final SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // As with the other setters, the whole live-status string is overwritten in one write.
        sharedPreferences.edit().putString(PREF_TRAIN_LIVE_STATUS, liveTrainList).commit();
    }
    public static String getReminderListInfo(final Context context) {
        final SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return sharedPreferences.getString(PREF_REMINDER_LIST, "");
    }

    public static void setReminderListInfo(final Context context,
                                           final String reminderList) {
        final SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // The reminder list is kept as one string, so changing a single reminder means reading,
        // editing and writing back the full value.
        sharedPreferences.edit().putString(PREF_REMINDER_LIST, reminderList).commit();
    }

    /**
     *
     * Pnr List Information in Shared Preferences
     *
     */

    public static String getPnrListInfo(final Context context) {

        final SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Returns "" until setPnrListInfo has stored something under PREF_PNR_LIST.
        return sharedPreferences.getString(PREF_PNR_LIST, "");
    }

    public static void setPnrListInfo(final Context context,
                                      final String pnrList) {
        final SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString(PREF_PNR_LIST, pnrList).commit();
    }

    /**
     *
     * Route List Information in Shared Preferences
     *
     */

    public static String getRouteListInfo(final Context context) {

        final SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return sharedPreferences.getString(PREF_ROUTE_LIST, "");
    }

    public static void setRouteListInfo(final Context context,
                                      final String routeList) {
        final SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Writes only under PREF_ROUTE_LIST, so saving routes never touches the train, seat,
        // live-status, reminder or PNR values.
        sharedPreferences.edit().putString(PREF_ROUTE_LIST, routeList).commit();
    }
}
