/*
 * Formats the device clock as strings in a few fixed layouts and parses two string layouts back
 * into Date. Each getter reads a fresh Calendar, adds 1 to its zero-based month and pads fields
 * with DecimalFormat, so each call reflects the moment it is made. Only getDateTime2 uses UTC; the
 * others use the default time zone. The parsers return null instead of throwing when the text does
 * not match.
 */
package th.co.dalbenia.plearn.Utility;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeHelper {

    /**
     * Returns today's local date as dd/MM/yyyy. The zero-based MONTH value 2 becomes "03", so day
     * 5 of that month reads "05/03/" followed by the four-digit year.
     */
    public String getDate(){
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        mMonth+=1;
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = calendar.get(Calendar.MINUTE);
        int mSecond = calendar.get(Calendar.SECOND);
        DecimalFormat timeFormatter = new DecimalFormat("00");

        String dateTimeCurrent = timeFormatter.format(mDay)+"/"+timeFormatter.format(mMonth)+"/"+mYear;

        Log.d("dateTimeCurrent","is "+dateTimeCurrent);

        return dateTimeCurrent;
    }
    /**
     * Returns local time as yyyy-MM-dd HH:mm:ss.SSS, with a space between date and time.
     * Milliseconds are padded to three digits, so 7 ms ends in ".007" and 9:05:03 reads
     * "09:05:03".
     */
    public String getDateTime(){
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        mMonth+=1;
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = calendar.get(Calendar.MINUTE);
        int mSecond = calendar.get(Calendar.SECOND);
        int mMilliSec = calendar.get(Calendar.MILLISECOND);
        DecimalFormat timeFormatter = new DecimalFormat("00");

        String dateTimeCurrent = mYear+"-"+timeFormatter.format(mMonth)+"-"+timeFormatter.format(mDay)+" "+timeFormatter.format(mHour)+":"+timeFormatter.format(mMinute)+":"+timeFormatter.format(mSecond)+"."+new DecimalFormat("000").format(mMilliSec);

        Log.d("dateTimeCurrent","is "+dateTimeCurrent);

        return dateTimeCurrent;
    }

    /**
     * Returns the current UTC time shaped as yyyy-MM-ddTHH:mm:ss.SSS followed by a literal Z. The
     * milliseconds are padded to three digits, so 9:05:03 and 7 ms gives "T09:05:03.007Z".
     */
    public String getDateTime2(){
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        mMonth+=1;
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = calendar.get(Calendar.MINUTE);
        int mSecond = calendar.get(Calendar.SECOND);
        int mMilliSec = calendar.get(Calendar.MILLISECOND);
        DecimalFormat timeFormatter = new DecimalFormat("00");
        DecimalFormat timeFormatterMilliSec = new DecimalFormat("000");

        String dateTimeCurrent = mYear+"-"+timeFormatter.format(mMonth)+"-"+timeFormatter.format(mDay)+"T"+timeFormatter.format(mHour)+":"+timeFormatter.format(mMinute)+":"+timeFormatter.format(mSecond)+"."+timeFormatterMilliSec.format(mMilliSec)+"Z";

        Log.d("coke","dateTimeCurrent is "+dateTimeCurrent+" calendar is "+calendar.getTime());

        return dateTimeCurrent;
    }

    /**
     * Like getDateTime2, but in local time and without milliseconds or the trailing Z, e.g.
     * "T09:05:03".
     */
    public String getDateTime3(){
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        mMonth+=1;
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = calendar.get(Calendar.MINUTE);
        int mSecond = calendar.get(Calendar.SECOND);
        DecimalFormat timeFormatter = new DecimalFormat("00");

        String dateTimeCurrent = mYear+"-"+timeFormatter.format(mMonth)+"-"+timeFormatter.format(mDay)+"T"+timeFormatter.format(mHour)+":"+timeFormatter.format(mMinute)+":"+timeFormatter.format(mSecond);

        return dateTimeCurrent;
    }


    // Method to convert String to Date
    public Date stringToDate(String aDate){
        // Parses the T-separated layout in the default time zone. Text that does not match prints
        // a stack trace and returns null.
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SS";
        SimpleDateFormat simpledateformat = new SimpleDateFormat(pattern);
        Date stringDate = null;
        try {
            stringDate = simpledateformat.parse(aDate);
            System.out.println(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stringDate;

    }
    // Method to convert String to Date
    public Date stringToDateBookDetail(String aDate){
        // Parses dd/MM/yyyy HH:mm:ss followed by an AM/PM marker. The pattern uses the default
        // locale, so the marker must match that locale's AM/PM text, or the result is null.
        String pattern = "dd/MM/yyyy HH:mm:ss a";
        SimpleDateFormat simpledateformat = new SimpleDateFormat(pattern);
        Date stringDate = null;
        try {
            stringDate = simpledateformat.parse(aDate);
            Log.d("coke","stringToDateBookDetail is "+stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stringDate;

    }

}
