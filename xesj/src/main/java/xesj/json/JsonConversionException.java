package xesj.json;

/**
 * Signals a JSON value whose type differs from the one asked for.
 */
public class JsonConversionException extends RuntimeException
{
   public JsonConversionException(String message)
   {
      super(message);
   }
}
