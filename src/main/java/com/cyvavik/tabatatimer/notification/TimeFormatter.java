/*
 * Produces the 12-hour text for reminder times: formatTime gives the clock digits with an optional
 * suffix, and formatAmPm gives only the suffix with a leading space, so the settings screen can
 * show them in separate views.
 */
package com.cyvavik.tabatatimer.notification;

public class TimeFormatter {
    /**
     * Converts a 24-hour time to 12-hour text; the suffix is added only when showAmPm is true,
     * uppercase when upperCase is true. Example: 13, 5, true, true gives "1:05 PM"; 0, 0, false
     * gives "12:00".
     */
    public static String formatTime(int hours, int minutes, boolean showAmPm, boolean upperCase){
        String formattedTime = null;
        String am = "", pm = "";
        if(showAmPm) {
            am = (upperCase) ? " AM" : " am";
            pm = (upperCase) ? " PM" : " pm";
        }

        // Only minutes are padded, not hours: 9 and 7 give "9:07".
        String paddedMinutes = (minutes < 10) ? "0" + String.valueOf(minutes) : String.valueOf(minutes);
        // The three hour tests cover disjoint ranges, so exactly one of them assigns
        // formattedTime; for example 23 gives "11", and 12 stays "12" with the PM suffix.
        if(hours > 12){
            formattedTime = String.valueOf(hours - 12) + ":" + paddedMinutes + pm;
        }
        if(hours == 12){
            formattedTime = "12:" + paddedMinutes + pm;
        }
        if(hours < 12){
            if(hours == 0){
                formattedTime = "12:" + paddedMinutes + am;
            }else{
                formattedTime = String.valueOf(hours) + ":" + paddedMinutes + am;
            }
        }
        return formattedTime;
    }

    public static String formatAmPm(int hours, int minutes,boolean upperCase){
        String am = "", pm = "";
            am = (upperCase) ? " AM" : " am";
            pm = (upperCase) ? " PM" : " pm";

        // Noon and later map to PM, and midnight and morning map to AM; for example 12 returns "
        // PM" and 0 returns " AM".
        if(hours > 12){
            return pm;
        }
        if(hours == 12){
            return  pm;
        }
        if(hours < 12){
            if(hours == 0){
                return am;
            }else{
                return am;
            }
        }
        return "";
    }

}
