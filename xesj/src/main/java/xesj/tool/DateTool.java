/*
 * Formats, parses and adjusts java.util.Date values using fixed dot-separated patterns, and wraps
 * them as the java.sql date types. The shared static formatters are not thread-safe, so every use
 * of them in this class locks the formatter instance. All parsing funnels through parseWithCheck,
 * which reformats the parsed date and rejects input that does not reproduce exactly. Calendar
 * arithmetic uses the default time zone.
 */
package xesj.tool;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/*=========================================================================
                                   DateTool
=========================================================================*/
public class DateTool {
   /**
    * "S" prints milliseconds with as few digits as needed, so 5 ms appears as "5" and 250 ms as
    * "250".
    */
   public final static SimpleDateFormat FULL_FORMAT       = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.S");
   public final static SimpleDateFormat SEC_FORMAT        = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
   public final static SimpleDateFormat DAY_FORMAT        = new SimpleDateFormat("yyyy.MM.dd");
   public final static SimpleDateFormat TIME_FORMAT        = new SimpleDateFormat("HH:mm:ss");
   /**
    * Only this formatter has a fixed Hungarian locale, so day names come out in Hungarian; the
    * others use the default locale.
    */
   public final static SimpleDateFormat WEEK_DAY_FORMAT   = new SimpleDateFormat("EEEEEEEEEE", LocaleTool.LOCALE_HU); //pl. hétfő
   public final static SimpleDateFormat ONLY_YEAR_FORMAT   = new SimpleDateFormat("yyyy");
   public final static SimpleDateFormat ONLY_MONTH_FORMAT   = new SimpleDateFormat("MM");
   public final static SimpleDateFormat ONLY_DAY_FORMAT   = new SimpleDateFormat("dd");

   static{
      // Strict mode makes out-of-range fields fail instead of rolling over, so month 13 is
      // rejected rather than becoming January of the next year.
      FULL_FORMAT.setLenient(false);
      SEC_FORMAT.setLenient(false);
      DAY_FORMAT.setLenient(false);
      TIME_FORMAT.setLenient(false);
      WEEK_DAY_FORMAT.setLenient(false);
      ONLY_YEAR_FORMAT.setLenient(false);
      ONLY_MONTH_FORMAT.setLenient(false);
      ONLY_DAY_FORMAT.setLenient(false);
   }

   /*========================================================================
                                      FORMAT
   ========================================================================*/
   public static String formatFull(Date date){
      if(date == null){
         return null;
      }
      // The lock keeps concurrent callers from corrupting the shared formatter's internal
      // calendar.
      synchronized(FULL_FORMAT){
         return FULL_FORMAT.format(date);
      }
   }

   public static String formatDay(Date date){
      if(date == null){
         return null;
      }
      synchronized(DAY_FORMAT){
         return DAY_FORMAT.format(date);
      }
   }

   public static String formatWeekDay(Date date){
      if(date == null){
         return null;
      }
      synchronized(WEEK_DAY_FORMAT){
         return WEEK_DAY_FORMAT.format(date);
      }
   }

   public static String formatSec(Date date){
      if(date == null){
         return null;
      }
      synchronized(SEC_FORMAT){
         return SEC_FORMAT.format(date);
      }
   }

   public static String formatTime(Date date){
      if(date == null){
         return null;
      }
      synchronized(TIME_FORMAT){
         return TIME_FORMAT.format(date);
      }
   }

   public static String format(Date date, String formatMask){
      if(date == null || formatMask == null){
         return null;
      }
      // A fresh formatter per call needs no lock; a null mask returns null instead of reaching the
      // constructor.
      SimpleDateFormat sdf = new SimpleDateFormat(formatMask);
      sdf.setLenient(false);
      return sdf.format(date);
   }

   /*========================================================================
                                      PARSE
   ========================================================================*/
   public static Date parseDay(String dateString) throws ParseException{
      // Null input returns null; malformed or non-canonical text throws ParseException.
      return parseWithCheck(dateString, DAY_FORMAT);
   }

   public static Date parseSec(String dateString) throws ParseException{
      return parseWithCheck(dateString, SEC_FORMAT);
   }

   public static Date parse(String dateString, String formatMask) throws ParseException{
      // A fresh strict formatter per call, so the lock taken in parseWithCheck is on a private
      // instance.
      SimpleDateFormat formatter = new SimpleDateFormat(formatMask);
      formatter.setLenient(false);
      return parseWithCheck(dateString, formatter);
   }

   /*========================================================================
                                     IS DAY
   ========================================================================*/
   public static boolean isDayString(String dateString){
      // Handled here because parseDay returns null for null input rather than throwing.
      if(dateString == null){
         return false;
      }
      try{
         parseDay(dateString);
         return true;
      }catch(ParseException pe){
         return false;
      }
   }

   /*========================================================================
                                     SHIFT DAY
   ========================================================================*/
   public static Date shiftDay(Date date, int day){
      if(date == null){
         return null;
      }
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      // add carries into month and year, so 2020.12.31 plus 1 gives 2021.01.01, and a negative
      // count moves back.
      calendar.add(Calendar.DAY_OF_YEAR, day);
      return calendar.getTime();
   }

   /*========================================================================
                                      MIDNIGHT
   ========================================================================*/
   /**
    * Éjfél.<br>
    * Egy dátumhoz visszaadja az aznapi éjfélt.
    * @param date
    * @return
    */
   public static Date midnight(Date date){
      if(date == null){
         return null;
      }
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      // Clearing every field below the day in the default time zone turns 2020.05.06 13:45:10.250
      // into 2020.05.06 00:00:00.000.
      calendar.set(Calendar.MILLISECOND, 0);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      return calendar.getTime();
   }

   /*========================================================================
                                    SQL DATE
   ========================================================================*/
   public static java.sql.Date toSqlDate(Date date){
      if(date == null){
         return null;
      }
      // Each of the three SQL conversions passes the epoch millisecond value unchanged to its
      // constructor.
      return new java.sql.Date(date.getTime());
   }

   /*========================================================================
                                   TIMESTAMP
   ========================================================================*/
   public static Timestamp toTimestamp(Date date){
      if(date == null){
         return null;
      }
      return new Timestamp(date.getTime());
   }

   /*========================================================================
                                      TIME
   ========================================================================*/
   public static Time toTime(Date date){
      if(date == null){
         return null;
      }
      return new Time(date.getTime());
   }

   /*========================================================================
                                    IS LEAP YEAR
   ========================================================================*/
   /**
    * Átugró (szökő) év.<br>
    * Osztható 4-gyel, de 100-zal csak akkor, ha 400-zal is.
    * @param year
    * @return
    */
   public static boolean isLeapYear(int year){
      // 2024 is divisible by 4 and not by 100, so it is a leap year; 1900 is divisible by 100 but
      // not 400, so it is not; 2000 is.
      return (year%4 == 0 && (year%100 != 0 || year%400 == 0));
   }

   /*========================================================================
                                 ONLY-YEAR,-MONTH,-DAY
   ========================================================================*/
   public static String formatOnlyYear(Date date){
      if(date == null){
         return null;
      }
      synchronized(ONLY_YEAR_FORMAT){
         return ONLY_YEAR_FORMAT.format(date);
      }
   }

   public static String formatOnlyMonth(Date date){
      if(date == null){
         return null;
      }
      synchronized(ONLY_MONTH_FORMAT){
         return ONLY_MONTH_FORMAT.format(date);
      }
   }

   public static String formatOnlyDay(Date date){
      if(date == null){
         return null;
      }
      synchronized(ONLY_DAY_FORMAT){
         return ONLY_DAY_FORMAT.format(date);
      }
   }

   /*========================================================================
                                    IS PAST
   ========================================================================*/
   /**
    * Múltbeli-e a dátum (formátum: yyyy.MM.dd HH:mm:ss).
    */
   public static boolean isPast(String dateString) throws ParseException{
      if(dateString == null){
         return false;
      }
      // Strict seconds-precision parsing, so text that is not exactly yyyy.MM.dd HH:mm:ss throws
      // ParseException.
      Date d = parseWithCheck(dateString, SEC_FORMAT);
      // An instant equal to now counts as not past.
      return d.compareTo(new Date()) == -1;
   }

   /*========================================================================
                                  PRIVATE METHOD
   ========================================================================*/
   /**
    * A parse metódus a formátumtól eltérő szöveget is elfogadhat (pl. záró plusz karakterek, 2018.2.3).<br>
    * Ezért a kapott dátumot visszaformázzuk, és ha az eltér az eredeti szövegtől, hibát dobunk.
    */
   private static Date parseWithCheck(String dateString, SimpleDateFormat formatter) throws ParseException{
      // The formatter check comes first, so a null formatter throws even when dateString is null.
      if(formatter == null){
         throw new NullPointerException("A 'formatter' paraméter nem lehet null!");
      }
      if(dateString == null){
         return null;
      }
      // A közös (static) formázók nem szálbiztosak, ezért a használatuk a formázóra szinkronizált.
      synchronized(formatter){
         // Parse and reformat sit in one lock because both use the formatter's shared calendar.
         Date date = formatter.parse(dateString);
         String dateStringForCheck = formatter.format(date);
         if(!dateString.equals(dateStringForCheck)){
            // The error offset is always 0, whatever position the mismatch is at.
            throw new ParseException(dateString, 0);
         }
         return date;
      }
   }
}
