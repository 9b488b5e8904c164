/*
 * Command-line demo of ArgumentHandler. It registers four rules: a required text nev; an optional
 * db limited to 1, 2 or 3 with default 1; a date nap; and a logical aktiv read from igen or nem.
 * It then checks the arguments and prints each value. On an argument error it prints the message
 * and exits with status 1, while a help request prints the rules' help and ends normally.
 */
import java.text.SimpleDateFormat;
import java.util.Map;

import xesj.args.ArgumentException;
import xesj.args.ArgumentHandler;
import xesj.args.ArgumentRule;
import xesj.args.HelpException;

/**
 * Példa: a saját parancssori argumentumait ellenőrzi, és kiírja az értékeket,
 * egy magában álló '?' esetén a súgót, hiba esetén a hibaüzenetet.
 */
public class ArgsExample
{
   public static void main(String[] args)
   {
      SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy.MM.dd");
      // Strict parsing, so out-of-range day or month fields are rejected instead of rolling over
      // into the next month.
      dayFormat.setLenient(false);
      ArgumentHandler handler = new ArgumentHandler()
         .addRule(new ArgumentRule("nev", String.class, true).setDescription("a felhasználó neve"))
         .addRule(new ArgumentRule("db", Integer.class, false).setDefaultValue("1").setEnabledValues("1", "2", "3"))
         .addRule(new ArgumentRule("nap", java.util.Date.class, false).setDateFormat(dayFormat))
         .addRule(new ArgumentRule("aktiv", Boolean.class, false).setBooleanValues(Map.of("igen", true, "nem", false)));
      try
      {
         // The getters are only called after check has returned without an exception.
         handler.check(args);
         System.out.println("nev = " + handler.getString("nev"));
         System.out.println("db = " + handler.getInteger("db"));
         System.out.println("nap = " + handler.getDate("nap"));
         System.out.println("aktiv = " + handler.getBoolean("aktiv"));
      }
      catch (HelpException he)
      {
         System.out.println(handler.help());
      }
      catch (ArgumentException ae)
      {
         System.out.println(ae.getMessage());
         // A non-zero status marks the failure for the calling shell; the help branch returns with
         // status 0.
         System.exit(1);
      }
   }
}
