/*
 * Exercises static helpers: byte, hex and binary conversion, and date parsing and formatting in
 * fixed patterns. It also covers number formatting, rounding and exact narrowing, plus reading the
 * client address and matching address lists. One test runs the day parser and formatter from eight
 * threads at once and requires every round trip to come back unchanged.
 */
package xesj.tool;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class ToolTest {

   @Test
   void byteConversions(){
      // Bytes read as unsigned: -1 is FF in hex and 255 as an int. Hex output is upper case while
      // input may be lower case, binary output is padded to eight digits, and intToByte(128) wraps
      // to -128.
      assertEquals("FF", ByteTool.byteToHex((byte)-1));
      assertEquals((byte)127, ByteTool.hexToByte("7f"));
      assertEquals("00000101", ByteTool.byteToBin((byte)5));
      assertEquals("10000000", ByteTool.byteToBin((byte)-128));
      assertEquals((byte)-1, ByteTool.binToByte("11111111"));
      assertEquals(255, ByteTool.byteToInt((byte)-1));
      assertEquals((byte)-128, ByteTool.intToByte(128));
      assertArrayEquals(new byte[]{10, -1}, ByteTool.hexToByteArray("0aFF"));
      assertEquals("0AFF", ByteTool.byteArrayToHex(new byte[]{10, -1}));
      // A null byte gives null instead of an exception.
      assertNull(ByteTool.byteToHex(null));
   }

   @Test
   void byteConversionErrors(){
      // Strings longer than one byte allows, an int above 255, an odd-length hex string and
      // non-hex digits all fail.
      assertThrows(NumberFormatException.class, () -> ByteTool.hexToByte("123"));
      assertThrows(NumberFormatException.class, () -> ByteTool.binToByte("111111111"));
      assertThrows(RuntimeException.class, () -> ByteTool.intToByte(256));
      assertThrows(NumberFormatException.class, () -> ByteTool.hexToByteArray("abc"));
      assertThrows(NumberFormatException.class, () -> ByteTool.hexToByteArray("zz"));
   }

   @Test
   void dateParseAndFormat() throws ParseException{
      // Shifting the leap day by 1 crosses into the next month, and midnight clears the time part.
      // Parsing is strict: a missing leading zero, a leap day in a non-leap year and trailing text
      // are all rejected.
      Date day = DateTool.parseDay("2024.02.29");
      assertEquals("2024.02.29", DateTool.formatDay(day));
      assertEquals("2024.03.01", DateTool.formatDay(DateTool.shiftDay(day, 1)));
      assertEquals("2024.02.29 00:00:00", DateTool.formatSec(DateTool.midnight(DateTool.parseSec("2024.02.29 13:45:10"))));
      assertEquals(day, DateTool.parse("29/02/2024", "dd/MM/yyyy"));
      assertEquals("29-02", DateTool.format(day, "dd-MM"));
      assertThrows(ParseException.class, () -> DateTool.parseDay("2024.2.29"));
      assertThrows(ParseException.class, () -> DateTool.parseDay("2023.02.29"));
      assertFalse(DateTool.isDayString("2024.02.29x"));
      // Century rule: 2000 is divisible by 400 and so is a leap year, while 1900 is divisible by
      // 100 but not 400 and is not.
      assertTrue(DateTool.isLeapYear(2000));
      assertFalse(DateTool.isLeapYear(1900));
      assertTrue(DateTool.isPast("2000.01.01 00:00:00"));
   }

   @Test
   void dateHelpersFromManyThreads() throws Exception{
      // Eight tasks, one year each, round-trip a thousand day strings. A false result or an
      // exception surfaces through Future.get and fails the test.
      ExecutorService executor = Executors.newFixedThreadPool(8);
      List<Future<Boolean>> results = new ArrayList<>();
      for(int t = 0; t < 8; t++){
         String year = String.valueOf(2010 + t);
         results.add(executor.submit(() -> {
            for(int i = 0; i < 1000; i++){
               // The month cycles through 1..12 and the day through 1..28, so every string is
               // valid; for example i = 13 gives month 2, day 14.
               String day = year + String.format(".%02d.%02d", 1 + i % 12, 1 + i % 28);
               if(!day.equals(DateTool.formatDay(DateTool.parseDay(day)))){
                  return false;
               }
            }
            return true;
         }));
      }
      for(Future<Boolean> result: results){
         assertTrue(result.get());
      }
      executor.shutdown();
   }

   @Test
   void numberFormatAndConvert(){
      // As the cases show, the second argument turns grouping on, 2 fraction digits round .5678 to
      // .57, and the fourth argument keeps the trailing zero.
      assertEquals("1,234.57", NumberTool.format(1234.5678, true, 2, false, Locale.US));
      assertEquals("1234.5", NumberTool.format(1234.5, false, 2, false, Locale.US));
      assertEquals("1234.50", NumberTool.format(1234.5, false, 2, true, Locale.US));
      assertEquals(1.26, NumberTool.round(1.2567, 2));
      // The expected result is 1.01 even though the double nearest 1.005 lies slightly below it.
      assertEquals(1.01, NumberTool.round(1.005, 2));
      // Conversions must be exact: one past Long.MAX_VALUE or a fractional decimal throws
      // ArithmeticException, while 10.00 converts because its fraction is zero.
      assertEquals(Long.MAX_VALUE, NumberTool.toLong(NumberTool.LONG_MAX_VALUE_BIG_INTEGER));
      assertThrows(ArithmeticException.class, () -> NumberTool.toLong(NumberTool.LONG_MAX_VALUE_BIG_INTEGER.add(BigInteger.ONE)));
      assertEquals(BigInteger.TEN, NumberTool.toBigInteger(new BigDecimal("10.00")));
      assertThrows(ArithmeticException.class, () -> NumberTool.toBigInteger(new BigDecimal("1.5")));
      assertThrows(ArithmeticException.class, () -> NumberTool.toLong(new BigDecimal("1.5")));
   }

   @Test
   void clientAddressAndMatching(){
      MockHttpServletRequest request = new MockHttpServletRequest();
      request.setRemoteAddr("127.0.0.2");
      // getAddress returns the connection's remote address and ignores X-Forwarded-For, so the
      // forwarded entry does not match it.
      assertEquals("127.0.0.2", IpTool.getAddress(request));
      request.addHeader("X-Forwarded-For", "127.0.0.3, 127.0.0.4");
      assertEquals("127.0.0.2", IpTool.getAddress(request));
      assertFalse(IpTool.contain("127.0.0.4", IpTool.getAddress(request)));

      // contain splits both comma-separated lists, trims the entries and is true when the lists
      // share any entry. "*" matches any address, a null list matches nothing, and a list with
      // only blank entries throws.
      assertTrue(IpTool.contain("127.0.0.1, 127.0.0.4", "127.0.0.3, 127.0.0.4"));
      assertFalse(IpTool.contain("127.0.0.1", "127.0.0.3, 127.0.0.4"));
      assertTrue(IpTool.contain(" * ", "127.0.0.5"));
      assertFalse(IpTool.contain(null, "127.0.0.5"));
      assertThrows(RuntimeException.class, () -> IpTool.contain("*", " , "));
   }
}
