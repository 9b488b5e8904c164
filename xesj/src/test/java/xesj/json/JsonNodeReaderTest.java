/*
 * Tests a reader that walks a Jackson JsonNode along a path of object keys and integer array
 * indexes and returns typed values. A missing step or a JSON null yields null. A present value of
 * another kind throws JsonConversionException.
 */
package xesj.json;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

import tools.jackson.databind.ObjectMapper;

class JsonNodeReaderTest
{
   /**
    * One tree serves every test: a nested list, a string, a null, a number above int range
    * (12345678901 > 2147483647), a decimal and a boolean.
    */
   private final JsonNodeReader reader = new JsonNodeReader(new ObjectMapper().readTree(
      "{\"a\":{\"list\":[1,2]},\"s\":\"szöveg\",\"n\":null,\"big\":12345678901,\"d\":1.5,\"t\":true}"));

   @Test
   void readsTypedValuesByPath()
   {
      // Index 1 reaches the second list element, and the same int-sized value can also be read as
      // a Long.
      assertEquals(2, reader.getInteger("a", "list", 1));
      assertEquals("szöveg", reader.getString("s"));
      assertEquals(12345678901L, reader.getLong("big"));
      assertEquals(2L, reader.getLong("a", "list", 1));
      assertEquals(1.5, reader.getDouble("d"));
      assertEquals(new BigInteger("12345678901"), reader.getBigInteger("big"));
      assertTrue(reader.getBoolean("t"));
      // getJsonNode returns the very node passed to the constructor, not a copy.
      assertSame(reader.getJsonNode(), new JsonNodeReader(reader.getJsonNode()).getJsonNode());
   }

   @Test
   void missingAndNullGiveNull()
   {
      assertNull(reader.getString("missing", "deeper"));
      // An index past the end of the list gives null, like a missing key. An explicit JSON null
      // also reads as null, yet exist still reports it as present.
      assertNull(reader.getInteger("a", "list", 5));
      assertNull(reader.getString("n"));
      assertTrue(reader.exist("n"));
      assertFalse(reader.exist("missing"));
   }

   @Test
   void wrongTypeThrows()
   {
      // getInteger refuses a value above int range instead of truncating it. getLong and
      // getBigInteger refuse a decimal, and getDouble, getString and getBoolean refuse other
      // kinds. The last line shows that a Long path element is rejected.
      assertThrows(JsonConversionException.class, () -> reader.getInteger("big"));
      assertThrows(JsonConversionException.class, () -> reader.getLong("d"));
      assertThrows(JsonConversionException.class, () -> reader.getBigInteger("d"));
      assertThrows(JsonConversionException.class, () -> reader.getDouble("s"));
      assertThrows(JsonConversionException.class, () -> reader.getString("t"));
      assertThrows(JsonConversionException.class, () -> reader.getBoolean("s"));
      assertThrows(RuntimeException.class, () -> reader.getString("a", 1L));
   }
}
