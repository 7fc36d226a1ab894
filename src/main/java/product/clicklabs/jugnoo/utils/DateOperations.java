/*
 * Static helpers that convert date and time strings between text patterns, Date objects and epoch
 * milliseconds, and move wall-clock times between UTC and the device's default time zone. Most
 * methods build new SimpleDateFormat instances on each call, parse with one pattern and format
 * with another. When parsing fails, each method returns its own fallback, such as the input
 * string, null, the current time or 60000 ms. Some methods delegate to others: normalizeDateTime
 * and normalizeDateTimeLocal send strings containing a 'T' to the normalizeIso helpers,
 * todayTimeToUtc goes through localToUtcDateTime, and many display formatters fall back to
 * formatDateWithWords, which takes month names from app string resources. parseIsoDate alone uses
 * a class-level ISO formatter that is set to UTC when the class loads.
 */
package product.clicklabs.jugnoo.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;

@SuppressLint("SimpleDateFormat")
public class DateOperations {

    private static Calendar calendar = Calendar.getInstance();

    /**
     * Parses with the shared UTC isoFormat, so the input must include milliseconds and a trailing
     * Z, as in 2016-06-04T08:05:58.123Z. Returns null on a ParseException, so callers must check
     * for null before using the result.
     */
    public static Date parseIsoDate(String isoDate) {
        try {
            return isoFormat.parse(isoDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The order is reversed: the result is true when date2 is strictly later than date1. For equal
     * instants it is false.
     */
    public static boolean isDateAfter(final Date date1, final Date date2) {
        return date2.after(date1);
    }

    /**
     * @param utcDate must be of following format : 2016-06-04T08:05:58Z
     */
    public static Date parseUtcDate(String utcDate) {
        // Removes a three-digit fraction so the string fits the pattern below. If the last five
        // characters contain a dot, they are cut and only the final character is kept:
        // 2016-06-04T08:05:58.123Z becomes 2016-06-04T08:05:58Z. TextUtils.isEmpty guards this
        // step against null or empty input.
        if (!TextUtils.isEmpty(utcDate) && utcDate.substring(utcDate.length() - 5).contains(".")) {
            utcDate = utcDate.substring(0, utcDate.length() - 5).concat(utcDate.substring(utcDate.length() - 1));
        }
        SimpleDateFormat utcDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utcDateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Starts as the current time, so a string that fails to parse yields "now" instead of
        // null. Callers cannot tell that from a real parse.
        Date localDate = new Date(System.currentTimeMillis());
        try {
            localDate = utcDateFormatter.parse(utcDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return localDate;
    }

    /**
     * Formats in the given zone, not the device zone. If formatting throws, the result is an empty
     * string.
     */
    public static String formatShortDate(final Date date, final TimeZone timeZone) {
        String text;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
            sdf.setTimeZone(timeZone);
            text = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            text = "";
        }
        return text;
    }

    /**
     * Parses and formats in the device zone. It adds whole days, then zeroes the hour and minute
     * but leaves the seconds. For example, 2016-06-04 08:05:58 plus 2 days gives 2016-06-06
     * 00:00:58. If parsing fails, the input is returned unchanged.
     */
    public static String addDaysToDateTime(String datetime, final int daysToAdd) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date mDate = dateFormat.parse(datetime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mDate);
            calendar.add(Calendar.DAY_OF_MONTH, daysToAdd);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            return dateFormat.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datetime;
    }

    /**
     * @param utcDate must be of following format : 2016-06-04T08:05:58Z
     */
    public static String formatIsoDateDayMonthYear(String utcDate) {
        // Strips the fraction in the same way as parseUtcDate. The instant is read as UTC and
        // shown as a date in the device zone, so the day can change. For example,
        // 2016-06-04T20:00:00Z at UTC+05:30 shows as 05 Jun 2016.
        if (!TextUtils.isEmpty(utcDate) && utcDate.substring(utcDate.length() - 5).contains(".")) {
            utcDate = utcDate.substring(0, utcDate.length() - 5).concat(utcDate.substring(utcDate.length() - 1));
        }
        SimpleDateFormat utcDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utcDateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat("dd MMM yyyy");
        displayDateFormatter.setTimeZone(TimeZone.getDefault());
        // Starts as the cleaned input, so a parse failure returns the string without its fraction
        // rather than an empty value.
        String displayDate = utcDate;
        try {
            displayDate = displayDateFormatter.format(utcDateFormatter.parse(utcDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return displayDate;
    }

    /**
     * @param utcDate must be of following format : 2016-06-04T08:05:58Z
     */
    public static String formatDateTimeShort(String utcDate) {
        // Same UTC-to-device-zone path as formatIsoDateDayMonthYear, with a month, day and 12-hour
        // time. For example, 2016-06-04T08:05:58Z at UTC+05:30 gives Jun 4 | 1:35 PM with English
        // markers.
        if (!TextUtils.isEmpty(utcDate) && utcDate.substring(utcDate.length() - 5).contains(".")) {
            utcDate = utcDate.substring(0, utcDate.length() - 5).concat(utcDate.substring(utcDate.length() - 1));
        }
        SimpleDateFormat utcDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utcDateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat("MMM d | h:mm a");
        displayDateFormatter.setTimeZone(TimeZone.getDefault());
        String displayDate = utcDate;
        try {
            displayDate = displayDateFormatter.format(utcDateFormatter.parse(utcDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return displayDate;
    }

    /**
     * @param isoDate must be of following format : 2016-06-04T08:05:58Z
     */
    public static String formatIsoTimeAmPm(String isoDate) {
        // Shows only the device-zone clock time of a UTC instant. For example,
        // 2016-06-04T08:05:58Z at UTC+05:30 gives 1:35 PM. On failure, the cleaned input string is
        // returned.
        if (!TextUtils.isEmpty(isoDate) && isoDate.substring(isoDate.length() - 5).contains(".")) {
            isoDate = isoDate.substring(0, isoDate.length() - 5).concat(isoDate.substring(isoDate.length() - 1));
        }
        SimpleDateFormat utcDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utcDateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat("h:mm a");
        displayDateFormatter.setTimeZone(TimeZone.getDefault());
        String displayDate = isoDate;
        try {
            displayDate = displayDateFormatter.format(utcDateFormatter.parse(isoDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return displayDate;
    }

    /**
     * Delegates to parseDateTimeMillis and returns the same results and fallback.
     */
    public static long getMilliseconds(String datetime) {
        return parseDateTimeMillis(datetime);
    }

    /**
     * @param datetime must be in following format yyyy-MM-dd HH:mm:ss
     * @return the milliseconds
     */
    public static long parseDateTimeMillis(String datetime) {
        // The first attempt reads the plain pattern in the device zone. It catches every
        // exception, not only ParseException, so the second attempt also runs for other failures.
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            return dateFormat.parse(datetime).getTime();
        } catch (Exception e) {
            try {
                // The second attempt turns ISO text into the plain pattern. It swaps T for a space
                // and drops everything from the first dot, so 2016-06-04T08:05:58.123Z becomes
                // 2016-06-04 08:05:58. That value is still read in the device zone, not UTC.
                datetime = datetime.replace("T", " ").split("\\.")[0];
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                return outputFormat.parse(datetime).getTime();
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        // The fallback is one minute in milliseconds, 60000. This is a valid-looking epoch value,
        // so callers cannot tell it apart from a parsed time.
        return 60 * 1000;
    }

    /**
     * @param endtime must be in following format yyyy-MM-dd HH:mm:ss
     * @param starttime must be in following format yyyy-MM-dd HH:mm:ss
     * @return the difference in milliseconds
     */
    public static long diffDateTimeMillis(final String endtime, final String starttime) {
        // The result is end minus start, so it is negative when the end is earlier. For example,
        // 2016-06-04 10:00:00 minus 2016-06-04 09:30:00 gives 1800000. If either string fails to
        // parse, it returns 60000.
        try {
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date ce = outputFormat.parse(endtime);
            Date cs = outputFormat.parse(starttime);
            return ce.getTime() - cs.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 60 * 1000;
    }

    /**
     * @param endtime hh:mm a
     * @param starttime hh:mm a
     * @return the difference in milliseconds
     */
    public static long diffTimeAmPmMillis(final String endtime, final String starttime) {
        // Both times are parsed onto the same day, 1970-01-01, so the difference never wraps past
        // midnight. For example, 11:00 PM minus 01:00 AM gives 79200000, and the reverse gives
        // -79200000. The AM/PM markers must match the device locale.
        try {
            SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            Date ce = outputFormat.parse(endtime);
            Date cs = outputFormat.parse(starttime);
            return ce.getTime() - cs.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 60 * 1000;
    }

    /**
     * @param endtime must be in following format HH:mm:ss
     * @param starttime must be in following format HH:mm:ss
     * @return the difference in milliseconds
     */
    public static long diffTimeOfDayMillis(final String endtime, final String starttime) {
        // Both values fall on the same day, as in diffTimeAmPmMillis. For example, 10:30:00 minus
        // 08:00:00 gives 9000000. A failed parse gives 60000.
        try {
            SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            Date ce = outputFormat.parse(endtime);
            Date cs = outputFormat.parse(starttime);
            return ce.getTime() - cs.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 60 * 1000;
    }

    /**
     * @return the time as HH:mm when militaryHours is set, else as h:mm a
     */
    public static String formatTimeOfDay(final Date date, TimeZone timeZone, boolean militaryHours) {
        // Formats in the given zone. If formatting throws, it returns an empty string.
        String text;
        try {
            SimpleDateFormat sdf;
            if(militaryHours){
                sdf = new SimpleDateFormat("HH:mm");
            }
            else{
                sdf = new SimpleDateFormat("h:mm a");
            }
            sdf.setTimeZone(timeZone);
            text = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            text = "";
        }
        return text;
    }

    /**
     * @return the date formatted as yyyy-MM-dd HH:mm:ss
     */
    public static String formatMillisDateTime(long millis, boolean utc) {
        // When utc is false, the formatter keeps the device's default zone. For example, 0 ms with
        // utc true gives 1970-01-01 00:00:00.
        Date date = new Date(millis);
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        if (utc) {
            outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return outputFormat.format(date);
    }

    /**
     * The offset is taken at the current instant, so daylight saving in effect now is included.
     * Integer division truncates toward zero. UTC+05:30 gives 19800000 / 60000 = 330, and zones
     * west of UTC give negative values.
     */
    public static int getTimeZoneOffsetMinutes() {
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        return (tz.getOffset(now.getTime())) / (60 * 1000);
    }

    //HH:mm:ss
    public static String todayTimeToUtc(String timeInLocal) {
        try {
            // The date part is today's date in the device zone. The combined string is then read in
            // the device zone and returned in UTC.
            long millis = System.currentTimeMillis();
            Date date = new Date(millis);
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            outputFormat.setTimeZone(TimeZone.getDefault());
            String dateTime = outputFormat.format(date) + " " + timeInLocal;
            // For example, at UTC+05:30 on local date 2016-06-04, "08:00:00" gives "2016-06-04
            // 02:30:00". If parsing fails inside localToUtcDateTime, the unconverted "date time"
            // string is returned.
            return DateOperations.localToUtcDateTime(dateTime);
        } catch (Exception e) {
            // This runs only if building the string or the delegated call throws. It rebuilds the
            // same local "date time" string and returns it without converting it to UTC.
            e.printStackTrace();
            long millis = System.currentTimeMillis();
            Date date = new Date(millis);
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            outputFormat.setTimeZone(TimeZone.getDefault());
            String dateTime = outputFormat.format(date) + " " + timeInLocal;
            return dateTime;
        }

    }

    /**
     * The input is read in the device zone, because no zone is set on inputFormat, and written in
     * UTC. For example, at UTC-04:00, 2016-06-04 22:00:00 becomes 2016-06-05 02:00:00. If parsing
     * fails, the input is returned unchanged.
     */
    @SuppressLint("SimpleDateFormat")
    public static String localToUtcDateTime(String localDateTime){
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcDate = localDateTime;
        try {
            utcDate = outputFormat.format(inputFormat.parse(localDateTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return utcDate;
    }
    /**
     * This is the reverse of localToUtcDateTime: read as UTC, written in the device zone. For
     * example, at UTC+05:30, 2016-06-04 20:00:00 becomes 2016-06-05 01:30:00. If parsing fails,
     * the input is returned unchanged.
     */
    @SuppressLint("SimpleDateFormat")
    public static String utcToLocalDateTime(String utcDateTime){
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String localDate = utcDateTime;
        try {
            localDate = outputFormat.format(inputFormat.parse(utcDateTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localDate;
    }

    /**
     * Both formatters use UTC, so the instant is not moved. Only the clock changes from 24-hour to
     * 12-hour: 2016-06-04 14:05:00 becomes 2016-06-04 02:05 PM, with the marker in the device
     * locale.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatUtcDateTime12h(String isoDate){
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.getDefault());
        displayDateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        outputFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formatedDate = isoDate;
        try {
            formatedDate = outputFormatter.format(displayDateFormatter.parse(isoDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatedDate;
    }

    /**
     * Unlike formatUtcDateTime12h, only the parser is set to UTC. The 12-hour output is therefore
     * in the device zone: 2016-06-04 14:05:00 at UTC+05:30 becomes 2016-06-04 07:35 PM.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDateTime12h(String isoDate){
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.getDefault());
        displayDateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formatedDate = isoDate;
        try {
            formatedDate = outputFormatter.format(displayDateFormatter.parse(isoDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatedDate;
    }

    /**
     * Reads the plain pattern in the device zone and returns null on a ParseException.
     */
    @SuppressLint("SimpleDateFormat")
    public static Date parseDateTime(String isoDate){
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try{
            return displayDateFormatter.parse(isoDate);
        }
        catch(ParseException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Attaches the given date to the UTC time, converts the result to the device zone, and keeps
     * only the time after the space. Any change of day is lost: date 2016-06-04 and 20:00 at
     * UTC+05:30 give 01:30. On failure, the UTC time is returned unchanged.
     */
    public static String convertTimeToLocal(String utcTime, String date) {
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String localTime = utcTime;
        try {
            localTime = outputFormat.format(inputFormat.parse(date + " " + utcTime)).split(" ")[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localTime;
    }

    @SuppressLint("SimpleDateFormat")
    public static String normalizeIsoToDateTime(String inputDate){
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String localDate = inputDate;
        try {
            inputDate = inputDate.replace("T", " ");
            inputDate = inputDate.split("\\.")[0];
            localDate = outputFormat.format(inputFormat.parse(inputDate));
        } catch (Exception e) {
            e.printStackTrace();
            // Returns inputDate after the cleaning steps that finished before the exception, not
            // necessarily the original argument.
            return inputDate;
        }
        return localDate;
    }

    /**
     * Uses the same cleaning and UTC read as normalizeIsoToDateTime, but the output is a 12-hour
     * time in the device zone. For example, 2016-06-04T08:05:58Z at UTC+05:30 gives 2016-06-04
     * 01:35 PM.
     */
    public static String isoToDateTime12h(String inputDate){
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.getDefault());
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String localDate = inputDate;
        try {
            inputDate = inputDate.replace("T", " ");
            inputDate = inputDate.split("\\.")[0];
            localDate = outputFormat.format(inputFormat.parse(inputDate));
        } catch (Exception e) {
            e.printStackTrace();
            return inputDate;
        }
        return localDate;
    }

    /**
     * Uses the same cleaning steps, but neither formatter sets a zone, so the clock digits stay as
     * written. For example, 2016-06-04T08:05:58.123Z gives 2016-06-04 08:05:58.
     */
    public static String normalizeIsoToLocalDateTime(String inputDate){
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String localDate = inputDate;
        try {
            inputDate = inputDate.replace("T", " ");
            inputDate = inputDate.split("\\.")[0];
            localDate = outputFormat.format(inputFormat.parse(inputDate));
        } catch (Exception e) {
            e.printStackTrace();
            return inputDate;
        }
        return localDate;
    }

    /**
     * The input is read as UTC and formatted in the device zone, so the date can move forward or
     * back by a day. On failure, the input is returned.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDateTimeMonthDay(String isoDate){
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat("MMM dd, yyyy");
        SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        outputFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formatedDate = isoDate;

        try {
            formatedDate = displayDateFormatter.format(outputFormatter.parse(isoDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatedDate;
    }

    /**
     * calendarParam is any Calendar field constant, such as Calendar.MINUTE. Overflow carries into
     * larger fields: 2016-06-04 23:30:00 plus 45 minutes gives 2016-06-05 00:15:00. Parsing and
     * formatting both use the device zone.
     */
    public static String addToDateTime(String datetimeString, int diffNum, int calendarParam){
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date mDate = dateFormat.parse(datetimeString);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mDate);
            calendar.add(calendarParam, diffNum);
            return dateFormat.format(calendar.getTime());
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return datetimeString;
    }


    /**
     * The day of isoDate is combined with the UTC time to24Time, then converted to the device zone
     * before the 12-hour text is built by hand. Any change of date is dropped, and only the time
     * is returned.
     */
    public static String formatDateTime12hWithTime(String isoDate, String to24Time){
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        outputFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formatedDate = isoDate;

        try {
            isoDate = isoDate.replace("T", " ");
            isoDate = isoDate.split("\\.")[0];
            String isoDateTime = isoDate.split(" ")[0] + " " + to24Time;
            formatedDate = displayDateFormatter.format(outputFormatter.parse(isoDateTime));
            // Reads the hour and minute from the device-zone string. For example, at UTC+05:30
            // with to24Time 20:30:00, the local value 2016-06-05 02:00:00 gives hour 02 and minute
            // 00.
            String hour = formatedDate.split(" ")[1].split(":")[0];
            String min = formatedDate.split(" ")[1].split(":")[1];
            String ampm = "AM";
            // Hours from 12 to 23 are PM. Hour 0 becomes 12, and hours above 12 lose 12 without
            // zero padding. Hours from 1 to 12 keep their padding, so 02 stays 02 and 20:30 UTC at
            // UTC+05:30 gives 02:00 AM.
            if(Integer.parseInt(hour) >= 12){
                ampm = "PM";
            }
            if(Integer.parseInt(hour) == 0){
                hour = "12";
            }
            else{
                if(Integer.parseInt(hour) > 12){
                    hour = (Integer.parseInt(hour) - 12) + "";
                }
            }
            formatedDate = hour+":"+min+" "+ampm;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, the raw to24Time is returned, not the date argument.
            return to24Time;
        }
        return formatedDate;
    }

    /**
     * The time is parsed onto a fixed epoch day, so only hours and minutes are kept and the result
     * wraps around midnight. For example, 23:30 plus 45 gives 00:15, and 00:10 minus 20 gives
     * 23:50.
     */
    public static String addMinutesToTime(String time, int minutes){
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            Date mDate = dateFormat.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mDate);
            calendar.add(Calendar.MINUTE, minutes);
            return dateFormat.format(calendar.getTime());
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return time;
    }

    @SuppressLint("SimpleDateFormat")
    public static String normalizeDateTime(String inputDate){
        if(inputDate.contains("T")){
            return DateOperations.normalizeIsoToDateTime(inputDate);
        }
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String localDate = "";
        try {
            localDate = outputFormat.format(inputFormat.parse(inputDate));
        } catch (Exception e) {
            e.printStackTrace();
            return DateOperations.normalizeIsoToDateTime(inputDate);
        }
        return localDate;
    }

    /**
     * The variable names are swapped: outputFormat parses the 12-hour input and inputFormat writes
     * the 24-hour result. For example, 2:05 PM gives 14:05:00. The marker must match the device
     * locale. On failure, the input is returned.
     */
    public static String time12hTo24h(String inputTime){
        SimpleDateFormat outputFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String localDate = "";
        try {
            localDate = inputFormat.format(outputFormat.parse(inputTime));
        } catch (Exception e) {
            e.printStackTrace();
            return inputTime;
        }
        return localDate;
    }

    @SuppressLint("SimpleDateFormat")
    public static String normalizeDateTimeLocal(String inputDate){
        if(inputDate.contains("T")){
            return DateOperations.normalizeIsoToLocalDateTime(inputDate);
        }
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String localDate = "";
        try {
            localDate = outputFormat.format(inputFormat.parse(inputDate));
        } catch (Exception e) {
            e.printStackTrace();
            return DateOperations.normalizeIsoToDateTime(inputDate);
        }
        return localDate;
    }

    /**
     * Splits a yyyy-MM-dd HH:mm string by hand, without a formatter. For example, 2016-06-04
     * 14:05:00 gives 04, the June resource, 2016 and 2:05 with the PM resource. A month outside 01
     * to 12 keeps its digits. A missing time part throws, and the input is then returned.
     */
    public static String formatDateWithWords(String inputDate){
        try {
            String date = inputDate.split(" ")[0];
            String year = date.split("-")[0];
            String month = date.split("-")[1];
            String day = date.split("-")[2];
            if("01".equalsIgnoreCase(month)) {
                month = MyApplication.getInstance().getResources().getString(R.string.january);
            } else if("02".equalsIgnoreCase(month)) {
                month = MyApplication.getInstance().getResources().getString(R.string.february);
            } else if("03".equalsIgnoreCase(month)) {
                month = MyApplication.getInstance().getResources().getString(R.string.march);
            } else if("04".equalsIgnoreCase(month)) {
                month = MyApplication.getInstance().getResources().getString(R.string.april);
            } else if("05".equalsIgnoreCase(month)) {
                month = MyApplication.getInstance().getResources().getString(R.string.may);
            } else if("06".equalsIgnoreCase(month)) {
                month = MyApplication.getInstance().getResources().getString(R.string.june);
            } else if("07".equalsIgnoreCase(month)) {
                month = MyApplication.getInstance().getResources().getString(R.string.july);
            } else if("08".equalsIgnoreCase(month)) {
                month = MyApplication.getInstance().getResources().getString(R.string.august);
            } else if("09".equalsIgnoreCase(month)) {
                month = MyApplication.getInstance().getResources().getString(R.string.september);
            } else if("10".equalsIgnoreCase(month)) {
                month = MyApplication.getInstance().getResources().getString(R.string.october);
            } else if("11".equalsIgnoreCase(month)) {
                month = MyApplication.getInstance().getResources().getString(R.string.november);
            } else if("12".equalsIgnoreCase(month)) {
                month = MyApplication.getInstance().getResources().getString(R.string.december);
            }
            String time = inputDate.split(" ")[1];
            String hour = time.split(":")[0];
            String min = time.split(":")[1];
            String ampm = MyApplication.getInstance().getResources().getString(R.string.am_12h);
            // This uses the same 12-hour rules as formatDateTime12hWithTime. Hour 00 becomes 12
            // AM, hours above 12 lose 12, and hours from 01 to 12 keep their leading zero, so 09
            // stays 09.
            if(Integer.parseInt(hour) >= 12){
                ampm = MyApplication.getInstance().getResources().getString(R.string.pm_12h);
            }
            if(Integer.parseInt(hour) == 0){
                hour = "12";
            }
            else{
                if(Integer.parseInt(hour) > 12){
                    hour = (Integer.parseInt(hour) - 12) + "";
                }
            }
            String formattedTime = hour+":"+min+" "+ampm;
            return day+" "+month+", "+year+" "+formattedTime;
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return inputDate;
    }

    @SuppressLint("SimpleDateFormat")
    public static String isoToLocalDateTime(String inputDate){
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String localDate = inputDate;
        try {
            localDate = outputFormat.format(inputFormat.parse(inputDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localDate;
    }

    /**
     * Neither formatter sets a zone, so the date is not moved. With an English default locale,
     * 2016-06-04 14:05:00 gives 04 Jun, 2016. On failure, the worded date-time from
     * formatDateWithWords is returned, and it keeps the time.
     */
    public static String formatDateDayMonth(final String inputDate){
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat("dd MMM, yyyy");
        try {
            return displayDateFormatter.format(outputFormat.parse(inputDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatDateWithWords(inputDate);
    }

    @SuppressLint("SimpleDateFormat")
    public static String isoToHourMinute(String inputDate){
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String localDate = inputDate;
        try {
            localDate = outputFormat.format(inputFormat.parse(inputDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localDate;
    }

    /**
     * This is formatDateDayMonth with the device locale passed to both formatters explicitly. The
     * fallback is the same.
     */
    public static String formatDateCommaYear(final String inputDate){
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault());
        try {
            return displayDateFormatter.format(outputFormat.parse(inputDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatDateWithWords(inputDate);
    }

    /**
     * MMMM gives the full month name. With an English locale, 2016-06-04 14:05:00 gives 04 June,
     * 2016.
     */
    public static String formatDateLongMonth(final String inputDate){
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat("dd MMMM, yyyy", Locale.getDefault());
        try {
            return displayDateFormatter.format(outputFormat.parse(inputDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatDateWithWords(inputDate);
    }

    /**
     * Reads a US-style 12-hour value in the device zone and reorders it. For example, 06/04/2016
     * 02:05 PM gives 04 Jun, 2016 2:05 PM. On failure, the input is returned.
     */
    public static String formatUsDateTime(final String date){
        SimpleDateFormat usOutputFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.getDefault());
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat("dd MMM, yyyy h:mm a", Locale.getDefault());
        try {
            return displayDateFormatter.format(usOutputFormat.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * hh:mma pads the hour and puts the marker straight after the minutes. For example, 2016-06-04
     * 14:05:00 gives 04 June 2016, 02:05PM.
     */
    public static String formatDateTimeWords(String date){
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat("dd MMMM yyyy, hh:mma", Locale.getDefault());
        try {
            return displayDateFormatter.format(outputFormat.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatDateWithWords(date);
    }

    /**
     * A string containing both T and Z is read with the millisecond ISO pattern. No zone is set,
     * so the digits are taken in the device zone and not shifted: 2016-06-04T08:05:58.123Z gives
     * 04 Jun, 2016 8:05 AM.
     */
    public static String formatDateTimeAuto(String date){
        String pattern = "yyyy-MM-dd HH:mm:ss";
        if(date.contains("T") && date.contains("Z")){
            pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        }
        SimpleDateFormat outputFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat("dd MMM, yyyy h:mm a", Locale.getDefault());
        try {
            return displayDateFormatter.format(outputFormat.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatDateWithWords(date);
    }

    /**
     * Without T and Z, the input must be a 12-hour value with a marker, such as 2016-06-04 02:05
     * PM. The output drops the year: 04 Jun, 2:05 PM.
     */
    public static String formatDateTimeShortAuto(String date){
        String pattern = "yyyy-MM-dd hh:mm a";
        if(date.contains("T") && date.contains("Z")){
            pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        }
        SimpleDateFormat outputFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat("dd MMM, h:mm a", Locale.getDefault());
        try {
            return displayDateFormatter.format(outputFormat.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatDateWithWords(date);
    }

    /**
     * On success, only the time is returned: 2016-06-04 14:05:00 gives 02:05 PM. On failure, the
     * fallback returns a full worded date and time, not just a time.
     */
    public static String formatTimeAmPmFromDateTime(final String date){
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        try {
            return displayDateFormatter.format(outputFormat.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatDateWithWords(date);
    }

    /**
     * The input pattern needs an AM/PM marker after the minutes, and it has no seconds field.
     */
    public static String formatMonthDayTime(final String date){
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm a", Locale.getDefault());
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat("MMM dd, h:mm a", Locale.getDefault());
        try {
            return displayDateFormatter.format(outputFormat.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatDateWithWords(date);
    }

    /**
     * The pattern is chosen as in formatDateTimeAuto. The output is compact, with no padding:
     * 2016-06-04 14:05:00 gives 4 Jun 2:05PM.
     */
    public static String formatDayMonthTime(String date){
        String dateFormat = "yyyy-MM-dd HH:mm:ss";
        if(date.contains("T") && date.contains("Z")){
            dateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        }
        SimpleDateFormat outputFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat("d MMM h:mma", Locale.getDefault());
        try {
            return displayDateFormatter.format(outputFormat.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatDateWithWords(date);
    }

    /**
     * The string is cleaned before parsing, so ISO text is read in the device zone without a
     * shift. On failure, formatDateWithWords gets the cleaned string, not the original.
     */
    public static String formatNormalizedDateTime(String date){
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat("dd MMM, yyyy h:mm a", Locale.getDefault());
        try {
            date = date.replace("T", " ");
            date = date.split("\\.")[0];
            return displayDateFormatter.format(outputFormat.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatDateWithWords(date);
    }

    /**
     * Adding an h makes the pattern hh:mm a, which pads the hour. With showHour, 09:05:00 gives
     * 09:05 AM; without it, the result is 9:05 AM.
     */
    public static String formatTimeOfDayOptionalHour(String time, boolean showHour){
        SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String format = "h:mm a";
        if(showHour){
            format = "h"+format;
        }
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat(format, Locale.getDefault());
        try {
            return displayDateFormatter.format(outputFormat.parse(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * For example, 14:05 gives 2:05 PM. On failure, the input is returned.
     */
    public static String formatHourMinute12h(String time){
        SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat("h:mm a", Locale.getDefault());
        try {
            return displayDateFormatter.format(outputFormat.parse(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * For example, 14:05:00 gives 2:05 PM. The input must include seconds, or the input is
     * returned unchanged.
     */
    public static String formatTimeOfDay12h(String time){
        SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat("h:mm a", Locale.getDefault());
        try {
            return displayDateFormatter.format(outputFormat.parse(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * The direction is plain to ISO: outputFormat parses a plain UTC value and inputFormat writes
     * it. For example, 2016-06-04 08:05:58 gives 2016-06-04T08:05:58.000Z. Both use UTC and
     * English, so there is no zone shift and no locale effect.
     */
    public static String convertIsoToUtcDateTime(String localDateTime){
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return inputFormat.format(outputFormat.parse(localDateTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localDateTime;
    }

    /**
     * No zone is set, so the clock digits are kept. For example, 2016-06-04T14:05:00.000Z gives
     * 2:05 PM.
     */
    public static String formatIsoTime12h(final String time){
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat("h:mm a", Locale.getDefault());
        try {
            return displayDateFormatter.format(outputFormat.parse(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Today's date in the device zone.
     */
    public static String getCurrentDate(){
        long millis = System.currentTimeMillis();
        Date date = new Date(millis);
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
        return outputFormat.format(date);
    }

    public static String getCurrentDateTime(){
        long millis = System.currentTimeMillis();
        Date date = new Date(millis);
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return outputFormat.format(date);
    }

    /**
     * The current time in UTC, written in the same plain pattern as the device-zone
     * getCurrentDateTime.
     */
    public static String getCurrentDateTimeUtc(){
        long millis = System.currentTimeMillis();
        Date date = new Date(millis);
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return outputFormat.format(date);
    }

    /**
     * Reorders a date-only value, such as 2016-06-04 to 04 Jun, 2016. On failure, the input is
     * returned.
     */
    public static String formatDateMonthYear(final String date){
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat outputFormatter = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault());
        try {
            return outputFormatter.format(displayDateFormatter.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * The output ends with a comma and has no year. For example, 2016-06-04 gives 04 Jun, with the
     * comma.
     */
    public static String formatDayMonth(final String date){
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormatter = new SimpleDateFormat("dd MMM,");
        try {
            return outputFormatter.format(displayDateFormatter.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Uses the device zone with no shift. For example, 2016-06-04 14:05:00 gives Jun 04, 2:05 PM.
     */
    public static String formatDateTimeMonthDayTime(final String date){
        SimpleDateFormat displayDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormatter = new SimpleDateFormat("MMM dd, h:mm a");
        try {
            return outputFormatter.format(displayDateFormatter.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * Shared by parseIsoDate. The English locale keeps parsing independent of the device locale,
     * and the time zone reads the trailing Z as UTC.
     */
    private static final DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
    static {
        // Runs once when the class is initialized, right after the field initializer above. Both
        // finish before any static method can be called from outside, so parseIsoDate always sees
        // the UTC zone.
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
}
