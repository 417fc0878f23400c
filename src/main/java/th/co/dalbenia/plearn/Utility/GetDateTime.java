/*
 * Builds the current or next day's date as dd/MM/yyyy and the current time as a 24-hour HH:mm
 * string. Each value comes from the default time zone at the moment of the call.
 */
package th.co.dalbenia.plearn.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GetDateTime {

    public String getDateTomorrowFormatSlat(){
        String date_tommorrow;
        int date = 0;
        String month_year = "";

        // advance the calendar so month and year roll over at month end
        Calendar calendar_tomorrow = Calendar.getInstance();
        calendar_tomorrow.add(Calendar.DAY_OF_MONTH, 1);

        SimpleDateFormat dateFormat_date = new SimpleDateFormat("d");
        // The day is formatted unpadded with "d" and parsed back to an int so it can be
        // zero-padded by hand; day 7 gives "07/" ahead of month and year.
        date = Integer.parseInt(dateFormat_date.format(calendar_tomorrow.getTime()));

        SimpleDateFormat dateFormat_month_year = new SimpleDateFormat("MM/yyyy");
        month_year = dateFormat_month_year.format(calendar_tomorrow.getTime());

        if (date<10){
            date_tommorrow = "0"+date+"/"+month_year;
        }else {
            date_tommorrow = date+"/"+month_year;
        }

        return date_tommorrow;
    }

    /**
     * Uses the same dd/MM/yyyy construction as getDateTomorrowFormatSlat, applied to the current
     * day.
     */
    public String getDateCurrentFormatSlat(){
        String date_current;
        int date = 0;
        String month_year = "";

        SimpleDateFormat dateFormat_date = new SimpleDateFormat("d");
        date = Integer.parseInt(dateFormat_date.format(new Date()));

        SimpleDateFormat dateFormat_month_year = new SimpleDateFormat("MM/yyyy");
        month_year = dateFormat_month_year.format(new Date());

        if (date<10){
            date_current = "0"+date+"/"+month_year;
        }else {
            date_current = date+"/"+month_year;
        }

        return date_current;
    }

    public String getTimeCurrent(){
        String hour_min = "00:00";
        String hour = "";
        String min = "";
        String am_pm = "";

        // The hh pattern gives a 12-hour clock, 01 to 12. The English marker from the "a" pattern
        // tells AM from PM, and the branches below turn that into a 24-hour value.
        SimpleDateFormat dateFormat_hour_min = new SimpleDateFormat("hh:mm");
        hour_min = dateFormat_hour_min.format(new Date());

        SimpleDateFormat dateFormat_am_pm = new SimpleDateFormat("a", Locale.ENGLISH);
        am_pm = dateFormat_am_pm.format(new Date());



        if (am_pm.equalsIgnoreCase("pm")){
            hour = hour_min.split(":")[0];
            min = hour_min.split(":")[1];

            // 12 PM is noon, so it stays 12
            int hour_int = Integer.parseInt(hour) % 12 + 12;

            // Tracing 01:30 PM: 1 % 12 + 12 = 13, giving "13:30". PM hours are always 12 or more,
            // so no padding is needed.
            hour_min =hour_int+":"+min;
        } else if (hour_min.startsWith("12:")) {
            // 12 AM is midnight
            hour_min = "00" + hour_min.substring(2);
        }

        // AM times other than midnight keep the hh text unchanged, for example "09:05".
        return hour_min;
    }


}
