/*
 * Tests the name=value argument parser with one shared set of five typed rules. check converts the
 * strings, and the typed getters then read the values. The cases cover conversion and defaults,
 * each ArgumentException type, the lone "?" help request and rules refused by addRule. They also
 * cover the one-shot lifecycle: getters work only after a successful check, and once check has run
 * no further check or addRule is accepted.
 */
package xesj.args;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ArgumentHandlerTest
{
   /**
    * Builds a strict format on each call; lenient parsing would roll a month 13 over into the next
    * year instead of failing, and the VALUE_CONVERT case relies on that failure.
    */
   private static SimpleDateFormat dayFormat()
   {
      SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
      format.setLenient(false);
      return format;
   }

   private static ArgumentHandler handler()
   {
      // name is a required String; count defaults to "5" and accepts only 1, 5 or 10; day uses the
      // strict format; ok maps the words igen and nem to true and false; amount is an optional
      // BigDecimal.
      return new ArgumentHandler()
         .addRule(new ArgumentRule("name", String.class, true).setDescription("a felhasználó neve"))
         .addRule(new ArgumentRule("count", Integer.class, false).setDefaultValue("5").setEnabledValues("1", "5", "10"))
         .addRule(new ArgumentRule("day", java.util.Date.class, false).setDateFormat(dayFormat()))
         .addRule(new ArgumentRule("ok", Boolean.class, false).setBooleanValues(Map.of("igen", true, "nem", false)))
         .addRule(new ArgumentRule("amount", BigDecimal.class, false));
   }

   @Test
   void checkConvertsValuesAndDefaults() throws Exception
   {
      // The name value contains a second '=', and it survives, so only the first '=' splits name
      // from value. "amount=" shows that an empty value reads back as null, and count, which is
      // absent, takes its default 5.
      ArgumentHandler handler = handler().check(new String[] {"name=Anna=B", "day=2026.12.17", "ok=nem", "amount="});
      assertEquals("Anna=B", handler.getString("name"));
      assertEquals(5, handler.getInteger("count"));
      assertEquals(dayFormat().parse("2026.12.17"), handler.getDate("day"));
      assertFalse(handler.getBoolean("ok"));
      assertNull(handler.getBigDecimal("amount"));
      // Getters are typed: reading the Integer argument count with getLong throws instead of
      // converting.
      RuntimeException wrongType = assertThrows(RuntimeException.class, () -> handler.getLong("count"));
      assertEquals("'count' argumentum nem Long típusú.", wrongType.getMessage());
   }

   @Test
   void eachExceptionType()
   {
      // Each case triggers a single failure: no '=' gives EQUAL_SIGN, a repeated name gives
      // MULTIPLE and an unknown name gives APPLICABLE. An empty value for the required name gives
      // REQUIRED, a count outside its enabled list gives VALUE_GRANT, and a month 13 under the
      // strict format gives VALUE_CONVERT.
      assertType(ArgumentException.Type.EQUAL_SIGN, "name");
      assertType(ArgumentException.Type.MULTIPLE, "name=a", "name=a");
      assertType(ArgumentException.Type.APPLICABLE, "name=a", "other=1");
      assertType(ArgumentException.Type.REQUIRED, "name=");
      assertType(ArgumentException.Type.VALUE_GRANT, "name=a", "count=7");
      assertType(ArgumentException.Type.VALUE_CONVERT, "name=a", "day=2026.13.01");
      // A word that is missing from the boolean map also fails conversion. The message quotes both
      // the argument name and the raw value, and getArgumentName returns the name.
      ArgumentException convert = assertType(ArgumentException.Type.VALUE_CONVERT, "name=a", "ok=talán");
      assertEquals("'ok' argumentum értéke nem konvertálható Boolean típusra: 'talán'", convert.getMessage());
      assertEquals("ok", convert.getArgumentName());
   }

   /**
    * Uses a fresh handler each time, so an earlier check cannot affect the result, and returns the
    * exception so callers can inspect it further.
    */
   private static ArgumentException assertType(ArgumentException.Type type, String... args)
   {
      ArgumentHandler handler = handler();
      ArgumentException exception = assertThrows(ArgumentException.class, () -> handler.check(args));
      assertEquals(type, exception.getExceptionType());
      // A failed check blocks the getters.
      assertThrows(RuntimeException.class, () -> handler.getString("name"));
      return exception;
   }

   @Test
   void helpForLoneQuestionMark()
   {
      // "?" asks for help only when it is the only argument; next to another argument it is
      // treated as an ordinary argument and check fails.
      assertThrows(HelpException.class, () -> handler().check(new String[] {"?"}));
      assertThrows(ArgumentException.class, () -> handler().check(new String[] {"?", "name=a"}));
      // help() yields one line per rule, five here, and the first two follow the addRule order.
      // Each line shows the name and type, then required or the default, the enabled values and
      // the description where present.
      String[] lines = handler().help().toString().split("\n");
      assertEquals(5, lines.length);
      assertEquals("name: String, kötelező - a felhasználó neve", lines[0]);
      assertEquals("count: Integer, alapértelmezett: 5, értékek: 1|5|10", lines[1]);
   }

   @Test
   void rulesThatCannotWorkAreRefused()
   {
      // addRule refuses a null, empty or '='-containing name and an unsupported type such as
      // Object. It also refuses a Date rule with no date format and a Boolean rule with no value
      // map; the last line refuses a second rule with a name already taken.
      assertRefused(new ArgumentRule(null, String.class, false));
      assertRefused(new ArgumentRule("", String.class, false));
      assertRefused(new ArgumentRule("a=b", String.class, false));
      assertRefused(new ArgumentRule("a", Object.class, false));
      assertRefused(new ArgumentRule("a", java.util.Date.class, false));
      assertRefused(new ArgumentRule("a", Boolean.class, false));
      assertThrows(RuntimeException.class, () -> handler().addRule(new ArgumentRule("name", Long.class, false)));
   }

   private static void assertRefused(ArgumentRule rule)
   {
      // A new handler for each rule ensures that only the rule itself can cause the refusal.
      assertThrows(RuntimeException.class, () -> new ArgumentHandler().addRule(rule));
   }

   @Test
   void handlerIsUsedOnce() throws Exception
   {
      // Getters fail before check. A successful check returns the handler, so a getter can be
      // chained onto it; after that, both a second check and another addRule are refused.
      ArgumentHandler handler = new ArgumentHandler().addRule(new ArgumentRule("n", Long.class, false));
      assertThrows(RuntimeException.class, () -> handler.getLong("n"));
      assertEquals(7L, handler.check(new String[] {"n=7"}).getLong("n"));
      assertThrows(RuntimeException.class, () -> handler.check(new String[] {"n=7"}));
      assertThrows(RuntimeException.class, () -> handler.addRule(new ArgumentRule("m", Long.class, false)));
   }
}
