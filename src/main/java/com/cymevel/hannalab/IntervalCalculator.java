/*
 * Converts between seconds counted from 2000-01-01 00:00:00 in the default time zone and Date
 * values. It also reformats date strings between the database, meter and app display patterns.
 * getLastCalibrationTime first subtracts getTimeOffset, which sends the current time through the
 * same two conversions to measure how far they drift. Each parser logs a ParseException and
 * carries on, but what each method then returns differs.
 */
package com.cymevel.hannalab;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class IntervalCalculator {
    /**
     * Markers that flag a Hungarian time string as 12-hour; is12HrsFormat matches them as
     * substrings.
     */
    private static final List<String> hrsSymbols12Hrs = Arrays.asList("DU", "du", "de", "DE");

    public static Date getLastCalibrationTime(long calibrationTime) {

        System.out.println(">>>>>>>>>>>getLastCalibrationTime "+calibrationTime);
        System.out.println(">>>>>>>>>>>getLastCalibrationTime offset "+getTimeOffset());
        // Subtracting the offset removes the drift that getLastCalibTime shows for the current
        // time.
        return getLastCalibTime(calibrationTime - getTimeOffset());
    }

    private static Date getLastCalibTime(long calibrationTime) {

        // Splits the count into whole days and the remaining hours, minutes and seconds: 90061 is
        // 1 day, 1 hour, 1 minute and 1 second, which gives 2000-01-02 01:01:01.
        int day = (int) TimeUnit.SECONDS.toDays(calibrationTime);
        long hours = TimeUnit.SECONDS.toHours(calibrationTime) -
                TimeUnit.DAYS.toHours(day);
        long minute = TimeUnit.SECONDS.toMinutes(calibrationTime) -
                TimeUnit.DAYS.toMinutes(day) -
                TimeUnit.HOURS.toMinutes(hours);
        long second = TimeUnit.SECONDS.toSeconds(calibrationTime) -
                TimeUnit.DAYS.toSeconds(day) -
                TimeUnit.HOURS.toSeconds(hours) -
                TimeUnit.MINUTES.toSeconds(minute);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date tempDate = new Date();
        try {
            // Only the time of day is parsed here. The days are added later through Calendar, so
            // they count as calendar days rather than fixed 86400-second blocks. If parsing fails,
            // tempDate stays at the current time.
            tempDate = sdf.parse("2000-01-01 "+hours+":"+minute+":"+second);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Now create a new Calendar set to this date
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(tempDate);

        // Lastly increment the day in the Calendar by daysToIncrement
        calendar.add(Calendar.DATE, day);
        return calendar.getTime();
    }

    public static int getDifferenceInSeconds(Date calibrationStartTime, Date calibrationEndTime) {
        //milliseconds
        long different = calibrationEndTime.getTime() - calibrationStartTime.getTime();

        // End minus start in milliseconds, truncated toward zero and cast to int; a start after
        // the end gives a negative value.
        return (int) (different / 1000);
    }

    public static long lstCalibrationTimeInSeconds(Date lastCalibrationTime){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date tempDate = new Date();
        try {
            tempDate = sdf.parse("2000-01-01-00-00-00");
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Elapsed milliseconds since 2000-01-01 00:00:00 local time; dividing by 1000 truncates,
        // so 1999 ms counts as 1 second.
        long different = lastCalibrationTime.getTime() - tempDate.getTime();



        return (different / 1000);
    }

    public static String convertToSystemTypeDate1(String d1) {

        SimpleDateFormat formatterOutput = new SimpleDateFormat(GlobalData.APP_DATE_FORMAT + " " + GlobalData.APP_TIME_FORMAT);

        // Before any parsing, empty or null input gives "", and input equal to "None" is passed
        // through unchanged.
        if (d1 == null || d1.length()==0) return "";

        if (d1.matches("None")) return "None";

        // Input is day/month/year followed by a 24-hour time.
        SimpleDateFormat inputFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date date = null;
        try {
            date = inputFormatter.parse(d1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String formattedDate = formatterOutput.format(date);

        return formattedDate;
    }

    public static String convertToSystemTypeDate(String d1) {

        SimpleDateFormat formatterOutput = new SimpleDateFormat(GlobalData.APP_DATE_FORMAT.replaceAll(" ","") + " " + GlobalData.APP_TIME_FORMAT);

        if (d1 == null || d1.length()==0) return "";

        if (d1.matches("None")) return "None";

        SimpleDateFormat inputFormatter = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT);
        Date date = null;
        try {
            date = inputFormatter.parse(d1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Text that does not match the database pattern is returned as given.
        if (date == null) return d1;

        String formattedDate = formatterOutput.format(date);

        return formattedDate;
    }

    public static String convertToSystemTypeDateMeter(String d1) {



        if (d1 == null || d1.length()==0) return "";

        if (d1.matches("None")) return "None";

        Date date = null;
        SimpleDateFormat formatterInput = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT_METER);
        try {
            date = formatterInput.parse(d1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println(">>Date formattedDate:"+d1);
        SimpleDateFormat formatterOutput = new SimpleDateFormat(GlobalData.APP_DATE_FORMAT.replaceAll(" ","") + " " + GlobalData.APP_TIME_FORMAT);
        try {
            // If parsing failed, format throws, the exception is caught, and the original meter
            // string is returned.
            d1 = formatterOutput.format(date);

            System.out.println(">>Date formattedDate try:"+d1);
        } catch (Exception ex) {
            ex.printStackTrace();

        }

        return d1;
    }

    private static boolean is12HrsFormat(String d1){
        for (String hr : hrsSymbols12Hrs) {
            // This is a substring match, so a marker anywhere in the text counts.
            if (d1.contains(hr)) {
                return true;
            }
        }
        return false;
    }

    public static String convertToDBTypeDate(String date1) {
        SimpleDateFormat formatterInput;
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("hu")){
            // Hungarian 12-hour input is split on spaces into date, time and marker. It is then
            // rebuilt as date, a space, the marker, a colon and the two time pieces in reverse
            // order around a dot, and parsed with a Hungarian 12-hour pattern; split treats its
            // argument as a regular expression.
            if (is12HrsFormat(date1)){
                String huFormat[] = date1.split(" ");
                String tempTime[] = huFormat[1].split(".:");
                String newTime = huFormat[2]+":"+tempTime[1]+"."+tempTime[0];
                String newDateStr = huFormat[0]+" "+newTime;
                formatterInput = new SimpleDateFormat("yyyy.MM.dd. hh:mm:ss.a",new Locale("hu"));
                date1 = newDateStr;
            }
            else {
                formatterInput = new SimpleDateFormat("yyyy.MM.dd. HH:mm:ss",new Locale("hu"));
            }
        }
        else {
            // Other locales parse with the app's display pattern, the reverse of
            // convertToSystemTypeDate1.
            formatterInput = new SimpleDateFormat(GlobalData.APP_DATE_FORMAT + " " + GlobalData.APP_TIME_FORMAT);
        }
        SimpleDateFormat formatterOutput = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT);
        if (date1 == null || date1.length() == 0) return "";

        if (date1.matches("None")) return "None";

        Date date = null;
        try {
            date = formatterInput.parse(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String formattedDate = formatterOutput.format(date);

        return formattedDate;
    }

    public static String convertToDBTypeDate(Date date1) {

        SimpleDateFormat formatterOutput = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT);

        String formattedDate = formatterOutput.format(date1);

        return formattedDate;
    }

    public static Date convertToDateFromSystemDate(String date1){
        SimpleDateFormat formatterInput = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT);
        Date date = new Date();

        try {
            // On a parse failure, the current time is returned instead.
            date = formatterInput.parse(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }


    public static int getTimeOffset() {

        Date currentDate = new Date();

        Date intervalDate = getLastCalibTime(lstCalibrationTimeInSeconds(currentDate));

        // Drift in seconds between the current time and its round trip, positive or negative. It
        // is zero when calendar-day arithmetic and elapsed seconds agree, which need not hold
        // across a daylight-saving change.
        return getDifferenceInSeconds(currentDate,intervalDate);
    }

}
