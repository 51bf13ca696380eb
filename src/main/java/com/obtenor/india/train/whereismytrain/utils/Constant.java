/*
 * Holds app-wide lookup data: service base URLs read from system properties, display labels paired
 * with codes for booking and seat-availability choices, seat layout names paired with drawable
 * resources, reminder lead-time labels, preference and intent keys, and an email check. Paired
 * arrays match by index, so the label at position i maps to the item at the same i in its partner
 * array.
 */
package com.obtenor.india.train.whereismytrain.utils;

import android.util.Patterns;

import com.obtenor.india.train.whereismytrain.R;

public class Constant {

    /**
     * The rail service; the system property rail.api points it elsewhere, such as a stand-in.
     */
    public static String SEARCH_TRAIN = System.getProperty("rail.api", "http://203.0.113.10/base/api/rail3x/");

    /**
     * The news service that NewsListActivity pages through; the system property news.api points
     * it elsewhere.
     */
    public static String NEWS_LIST = System.getProperty("news.api",
            "https://wpcms.ixigo.com/?json=get_category_posts&slug=train-stories&status=publish");

    public static String[] concession = {"NONE"};

    public static String[] concessionCode = {"ZZZZZZ"};

    /**
     * Three quota labels; quotaCode holds each one's code at the same index, so TATKAL at index 1
     * maps to TQ.
     */
    public static String[] quota = {"GENERAL","TATKAL","PREMIUM"};

    public static String[] quotaCode = {"GN","TQ","PT"};

    public static String[] age = {"ADULT[12 and above]","CHILD[5-11]","SENIOR FEMALE[58 and above]",
            "SENIOR MALE[60 and above]"};

    /**
     * Codes for the four age labels above, in the same order; both arrays must keep equal length.
     */
    public static String[] ageCode = {"30","8","61","60"};

    /**
     * Eleven labels matched by index to seatAvailquotaCode, so LOWER BERTH at index 9 maps to SS.
     */
    public static String[] seatAvailquota = {"GENERAL","TATKAL", "PREMIUM", "LADIES", "DEFENCE",
            "FOREIGN", "DUTY PASS", "HANDICAPED", "PARLIAMENT HOUSE", "LOWER BERTH", "YUVA"};

    public static String[] seatAvailquotaCode = {"GN", "TQ", "PT","LD", "DF","FT", "DP", "HP",
            "PH", "SS", "YU"};

    public static String[] seatMap = {"Sleeper","Garib Rath (81 Seats)","Garib Rath (78 Seats)",
            "3 Tier Sleeper", "2 Tier Sleeper","1 Tier Sleeper", "CC Shatabdi", "EC Shatabdi",
            "Second Sitting", "First Class", "Double Decker" };

    /**
     * One drawable per seatMap entry in the same order; both arrays hold eleven items.
     */
    public static int[] SeatImg = {R.drawable.iv_sleeper,R.drawable.iv_garib_rath_81,
            R.drawable.iv_garib_rath_78,R.drawable.iv_three_tier, R.drawable.iv_second_tier,
            R.drawable.iv_one_tier, R.drawable.iv_cc_shatabdi, R.drawable.iv_ec_shatabdi,
            R.drawable.iv_second_sitting, R.drawable.iv_first_class, R.drawable.iv_double_decker };

    public static String[] remiderOption = {"5 minutes before","15 minutes before",
            "30 minutes before","1 hour before","2 hour before","4 hour before",
            "8 hours before","12 hours before","1 day before","7 days before","15 days before",
            "30 days before","60 days before"};

    public static final String SHARED_PREFS = "NewWAllpaperPreferences";
    public static final String EXTRA_REMINDER_ID = "Reminder_ID";
    public static final String EXTRA_REMINDER_PNR = "Reminder_PNR";

    /**
     * validating email id
     *
     * @param email
     */
    public static boolean isValidEmailAddress(String email) {
        // matches() requires the whole string to fit Android's email pattern, and a null email
        // throws NullPointerException from Pattern.matcher.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
