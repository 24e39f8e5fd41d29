/*
 * Formats a millisecond duration as mm:ss, or as hh:mm:ss once it reaches an hour, by taking off
 * whole hours, then minutes, then seconds.
 */
package com.dalvonex.cutter.common;

public class TimeUtils {

    private class MilliSeconds {
        static final int ONE_HOUR = 60 * 60 * 1000;
        static final int ONE_MINUTE = 60 * 1000;
        static final int ONE_SECOND = 1000;
    }


    public static String toFormattedTime(long milliseconds) {
        long hours = (milliseconds / (MilliSeconds.ONE_HOUR));
        milliseconds -= hours * (MilliSeconds.ONE_HOUR);
        long minutes = (milliseconds / (MilliSeconds.ONE_MINUTE));
        milliseconds -= minutes * (MilliSeconds.ONE_MINUTE);
        long seconds = (milliseconds / (MilliSeconds.ONE_SECOND));
        // For example, 3,725,000 ms gives 1 h, 2 min and 5 s, so "01:02:05", while 65,000 ms gives
        // "01:05"; leftover milliseconds are dropped.
        if (hours > 0)
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        else
            return String.format("%02d:%02d", minutes, seconds);
    }
}
