package com.example.takevideo.record.landscapevideocamera;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    /**
     * Set filename
     *
     * @return File name based on date time appended with WAV extension
     */
    public static String setRecordFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Two-digit year, month, day, underscore, 24-hour time, in default time zone; names sort
        // by time, and two calls within one second give the same name.
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd_HHmmss");
        String dateString = format.format(date);
        return dateString + ".wav";
    }

    /**
     * Set filename
     *
     * @return File name based on date time appended with MP4 extension
     */
    public static String setRecordVideoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd_HHmmss");
        String dateString = format.format(date);
        return dateString + ".mp4";
    }
}
