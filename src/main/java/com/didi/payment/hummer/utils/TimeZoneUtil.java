/*
 * Formats the default time zone's raw UTC offset as a GMT string such as "GMT+08:00". Only
 * getRawOffset is used, so daylight saving is not reflected.
 */
package com.didi.payment.hummer.utils;

import java.util.TimeZone;

/**
 * 提供获取时区的功能
 */
public class TimeZoneUtil {
      static public String getCurrentTimeZone() {
         String time = null;
         //当地的时区
         TimeZone tz = TimeZone.getDefault();
         try{
              time  = createGmtOffsetString(true,true,tz.getRawOffset());
         }catch (Exception e){
             e.printStackTrace();
         }
         // The result is null if formatting throws.
         return time;
     }


       private static String createGmtOffsetString(boolean includeGmt,
                                                boolean includeMinuteSeparator, int offsetMillis) {
        // Integer division drops any leftover seconds in the offset.
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        // The sign is kept apart so hours and minutes stay non-negative. For example, -5.5 hours
        // is -330 minutes, which gives '-', then 330/60=5 and 330%60=30, so "GMT-05:30".
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
         appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
         appendNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }


      /**
       * Left-pads with zeros up to count digits; a value with more digits is written unchanged.
       */
      private static void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
              builder.append('0');
          }
           builder.append(string);
      }

 }
