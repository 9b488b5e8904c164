/*
 * Reads typed values out of a Jackson JsonNode tree along a path of object keys and array indexes.
 * Each getter resolves the path with nodeFromPath(). It returns null when the node is missing or
 * JSON null, returns the value when the node's JSON type is one the getter accepts, and otherwise
 * throws JsonConversionException. exist() uses the same walk but only reports whether a node is
 * there.
 */
package xesj.json;

import java.math.BigInteger;

import tools.jackson.databind.JsonNode;

public class JsonNodeReader 
{
   private JsonNode jsonNode;
   
   public JsonNodeReader(JsonNode jsonNode)
   {
      if (jsonNode == null)
      {
         throw new NullPointerException("A 'jsonNode' paraméter nem lehet null!");
      }
      this.jsonNode = jsonNode;
   }
   
   /**
    * path() does not return null: a missing key or an out-of-range index yields a missing node,
    * and later steps from a missing node stay missing, so one check at the end covers every level.
    * For example, ("items", 2, "id") on {"items":[]} ends at a missing node.
    */
   private JsonNode nodeFromPath(Object... path)
   {
      JsonNode node = jsonNode;

      for (Object part : path)
      {
         if (part instanceof String key)
         {
            node = node.path(key);
         }
         else if (part instanceof Integer index)
         {
            node = node.path(index);
         }
         else
         {
            throw new RuntimeException("A path elemei csak String vagy int típusúak lehetnek!");
         }         
      }
      return node;
   }   

   public boolean exist(Object... path)
   {
      if (path == null)
      {
         throw new NullPointerException("A 'path' paraméter nem lehet null!");
      }
      
      // A JSON null that is present counts as existing; only an absent node gives false.
      return !nodeFromPath(path).isMissingNode();
   }   
   
   public Integer getInteger(Object... path) throws JsonConversionException
   {
      if (path == null)
      {
         throw new NullPointerException("A 'path' paraméter nem lehet null!");
      }
      
      Integer value = null;
      JsonNode node = nodeFromPath(path);
      
      // Missing and null give the same result, so callers must use exist() to tell them apart.
      if (!node.isMissingNode() && !node.isNull())
      {
         // Only a node that Jackson holds as an int qualifies, so a textual "5" throws.
         if (node.isInt())
         {
            value = node.asInt();
         }
         else
         {
            throw new JsonConversionException("Az adat típusa nem Integer!");
         }
      }
      
      return value;
   }
   
   public Long getLong(Object... path) throws JsonConversionException
   {
      if (path == null)
      {
         throw new NullPointerException("A 'path' paraméter nem lehet null!");
      }
      
      Long value = null;
      JsonNode node = nodeFromPath(path);
      
      if (!node.isMissingNode() && !node.isNull())
      {
         // Int nodes are widened, so 7 and 7000000000 both come back as Long.
         if (node.isInt()  || node.isLong())
         {
            value = node.asLong();
         }
         else
         {
            throw new JsonConversionException("Az adat típusa nem Long!");
         }
      }
      
      return value;
   }
   
   public Double getDouble(Object... path) throws JsonConversionException
   {
      if (path == null)
      {
         throw new NullPointerException("A 'path' paraméter nem lehet null!");
      }
      
      Double value = null;
      JsonNode node = nodeFromPath(path);
      
      if (!node.isMissingNode() && !node.isNull())
      {
         // Integral int and long nodes are converted too, so a JSON 3 returns 3.0.
         if (node.isInt() || node.isLong() || node.isDouble())
         {
            value = node.asDouble();
         }
         else
         {
            throw new JsonConversionException("Az adat típusa nem Double!");
         }
      }
      return value;
   }
   
   public BigInteger getBigInteger(Object... path) throws JsonConversionException
   {
      if (path == null)
      {
         throw new NullPointerException("A 'path' paraméter nem lehet null!");
      }
      
      BigInteger value = null;
      JsonNode node = nodeFromPath(path);
      
      if (!node.isMissingNode() && !node.isNull())
      {
         // bigIntegerValue() serves all three accepted integral kinds, so small numbers also come
         // back as BigInteger.
         if (node.isInt() || node.isLong() || node.isBigInteger())
         {
            value = node.bigIntegerValue();
         }
         else
         {
            throw new JsonConversionException("Az adat típusa nem BigInteger!");
         }
      }
      
      return value;
   }
   
   public String getString(Object... path) throws JsonConversionException
   {
      if (path == null)
      {
         throw new NullPointerException("A 'path' paraméter nem lehet null!");
      }
      
      String value = null;
      JsonNode node = nodeFromPath(path);
      
      if (!node.isMissingNode() && !node.isNull())
      {
         // Only JSON strings qualify; numbers and booleans are not turned into text.
         if (node.isTextual())
         {
            value = node.asText();
         }
         else
         {
            throw new JsonConversionException("Az adat típusa nem String!");
         }
      }
      
      return value;
   }
   
   public Boolean getBoolean(Object... path) throws JsonConversionException
   {
      if (path == null)
      {
         throw new NullPointerException("A 'path' paraméter nem lehet null!");
      }
      
      Boolean value = null;
      JsonNode node = nodeFromPath(path);
      
      if (!node.isMissingNode() && !node.isNull())
      {
         if (node.isBoolean())
         {
            value = node.asBoolean();
         }
         else
         {
            throw new JsonConversionException("Az adat típusa nem Boolean!");
         }
      }
      
      return value;
   }
   
   public JsonNode getJsonNode()
   {
      return jsonNode;
   }
}
