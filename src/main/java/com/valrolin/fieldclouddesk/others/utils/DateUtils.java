/*
 * Converts between the app's stored date strings ("yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss") and Date
 * objects or display text. It also counts whole days between a stored date and today's midnight
 * and turns that count into due, late, upcoming or completed labels. The label methods all go
 * through compareToday, which rounds the difference, while both daysbetween overloads truncate it.
 */
package com.valrolin.fieldclouddesk.others.utils;

import android.support.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Produces the same pattern that fromDateTime parses, so a stored value can be read back
     * without loss down to the second.
     */
    public static String getCurrentDateTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(cal.getTime());
    }

    private static String getByFormat(String format, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }

    public static String getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        return getByFormat("yyyy-MM-dd", cal.getTime());
    }

    /**
     * Reformats a stored date-time for display on a 12-hour clock, so an hour of 14 shows as "02
     * PM" (the AM/PM marker follows the device locale).
     */
    public static String getNormalDatetime(String datetime) throws ParseException {
        Date date = fromDateTime(datetime);
        return getByFormat("dd-MM-yyyy hh:mm a", date);
    }

    public static String getNormalDate(String datetime) throws ParseException {
        Date date = fromDateTime(datetime);
        return getByFormat("dd-MM-yyyy", date);
    }

    public static Date fromDateTime(String datetime) throws ParseException {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return inputFormat.parse(datetime);
    }

    public static Date fromDate(String date) throws ParseException {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return inputFormat.parse(date);
    }

    // Today's date with the time of day stripped
    public static Date currentDate() {
        Date rc = new Date();
        try {
            // Formatting and then reparsing with a date-only pattern resets the time to midnight
            // in the default time zone. If parsing fails, rc keeps the current instant with its
            // time of day.
            rc = new SimpleDateFormat("yyyy-MM-dd").parse(new SimpleDateFormat("yyyy-MM-dd").format(new Date().getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return rc;
    }

    public static int daysbetween(Date dob) {
        Date consttoday = currentDate();
        // The divisor is 86,400,000 ms, which fits in an int. Integer division truncates toward
        // zero, so a date 1.5 days ahead gives 1 and 1.5 days back gives -1.
        int rc = (int) ((dob.getTime() - consttoday.getTime()) / (1000 * 60 * 60 * 24));
        return rc;
    }

    public static String monthNameFromDate(String date) throws ParseException {
        // Locale.ENGLISH keeps the month abbreviation in English, such as "Jan", whatever the
        // device language is.
        Date date_ = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
        return new SimpleDateFormat("MMM", Locale.ENGLISH).format(date_);
    }

    public static String monthNameFromDateTime(String datetime) throws ParseException {
        Date date_ = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(datetime);
        return new SimpleDateFormat("MMM", Locale.ENGLISH).format(date_);
    }

    public static String monthYearFromDate(String date) throws ParseException {
        Date date_ = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
        return new SimpleDateFormat("MMM yyyy", Locale.ENGLISH).format(date_);
    }

    public static String dateNumberFromDate(String date) {
        // Takes characters 8 and 9 of a "yyyy-MM-dd" string, which are the day of the month. A
        // string shorter than 10 characters throws StringIndexOutOfBoundsException.
        return date.substring(8, 10);
    }

    // Days from today to the given date; negative for past dates
    public static int compareToday(String dateString) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long milliDate = sdf.parse(dateString).getTime();
        long now = currentDate().getTime();
        // Rounding instead of truncating keeps a day with a clock shift correct. A 23-hour gap
        // gives 0.958 days, which rounds to 1.
        return (int) Math.round((milliDate - now) / (double) (1000 * 60 * 60 * 24));
    }

    public static int compareTodayWithTime(String dateString) throws ParseException {
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dateTime = parser.parse(dateString);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Dropping the time makes the count depend only on the calendar day, so an entry late
        // today still gives 0.
        String dateOnly = formatter.format(dateTime);
        return compareToday(dateOnly);
    }

    /**
     * Same truncating arithmetic as the one-argument version, measured against a caller-supplied
     * reference date instead of today.
     */
    public static int daysbetween(Date dob, Date today) {
        int rc = (int) ((dob.getTime() - today.getTime()) / (1000 * 60 * 60 * 24));
        return rc;
    }

    public static String getDueDateString(String date) throws ParseException {
        // Traced: 0 gives "Due Today", 1 gives "Due Tomorrow", -1 gives "Due Yesterday", -3 gives
        // "3 Days late" and 5 gives "Due in 5 Days".
        int numberOfDays = compareToday(date);
        if (numberOfDays == 0) {
            return "Due Today";
        } else if (numberOfDays == 1) {
            return "Due Tomorrow";
        } else if (numberOfDays < 0) {
            numberOfDays *= -1;
            if (numberOfDays == 1) {
                return "Due Yesterday";
            } else {
                return numberOfDays + " Days late";
            }
        }
        return "Due in " + numberOfDays + " Days";
    }

    public static String getLateDateString(String date) throws ParseException {
        int numberOfDays = compareToday(date);
        // The sign is flipped so past dates count upward: a date three days ago gives -3, which
        // becomes 3 and returns "3 Days late".
        numberOfDays *= -1;
        if (numberOfDays == 0) {
            return "Due Today";
        } else if (numberOfDays == 1) {
            return "1 Day late";
        } else {
            return numberOfDays + " Days late";
        }
    }

    @NonNull
    public static String getUpcomingDateString(String date) throws ParseException {
        // Past dates share the late wording of getDueDateString. For example, 4 days ahead gives
        // "Starting in 4 Days".
        int numberOfDays = compareToday(date);
        if (numberOfDays == 1) {
            return "Starting Tommorrow";
        } else if (numberOfDays < 0) {
            numberOfDays *= -1;
            if (numberOfDays == 1) {
                return "Due Yesterday";
            } else {
                return numberOfDays + " Days late";
            }
        }
        return "Starting in " + numberOfDays + " Days";
    }

    public static String getCompletedDateString(String date) throws ParseException {
        // Takes a full date-time. A completion two calendar days back gives -2, which becomes 2
        // and returns "Completed 2 Days ago".
        int numberOfDays = compareTodayWithTime(date);
        numberOfDays *= -1;
        if (numberOfDays == 0) {
            return "Completed Today";
        } else if (numberOfDays == 1) {
            return "Completed Yesterday";
        } else {
            return "Completed " + numberOfDays + " Days ago";
        }
    }
}
