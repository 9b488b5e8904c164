/*
 * Exception for command-line argument errors. The typed constructors build a Hungarian message
 * from the error kind, the argument name and, where it applies, the rejected value and target
 * type, and keep the kind and the name for the caller to read.
 */
package xesj.args;

public class ArgumentException extends Exception
{
   /**
    * Error kinds, one for each rule that ArgumentHandler.check() enforces: no '=', a repeated
    * name, a name with no rule, a missing required value, a value outside the allowed set, and a
    * failed type conversion.
    */
   public enum Type
   {
      EQUAL_SIGN,
      MULTIPLE,
      APPLICABLE,
      REQUIRED,
      VALUE_GRANT,
      VALUE_CONVERT
   }
   
   private final Type exceptionType;
   private final String argumentName;
   
   public ArgumentException(Type exceptionType, String argumentName) 
   {
      this(exceptionType, argumentName, null, null);
   }
   
   public ArgumentException(Type exceptionType, String argumentName, String argumentValue) 
   {
      this(exceptionType, argumentName, argumentValue, null);
   }
   
   public ArgumentException(Type exceptionType, String argumentName, String argumentValue, Class argumentType) 
   {
      super(createMessage(exceptionType, argumentName, argumentValue, argumentType));
      this.argumentName = argumentName;
      this.exceptionType = exceptionType;
   }
   
   /**
    * Free-text form, so getExceptionType() and getArgumentName() return null.
    */
   public ArgumentException(String message) 
   {
      super(message);
      argumentName = null;
      exceptionType = null;
   }    
   
   /**
    * argumentValue is used only by VALUE_GRANT and VALUE_CONVERT, and argumentType only by
    * VALUE_CONVERT. For example, REQUIRED for "port" gives "'port' argumentum megadása kötelező."
    */
   private static String createMessage(ArgumentException.Type exceptionType, String argumentName
      , String argumentValue, Class argumentType)
   {
      String message = "'" + argumentName + "' argumentum ";
      switch(exceptionType)
      {
         case EQUAL_SIGN:
            message += "nem tartalmaz egyenlőségjelet.";
            break;
            
         case MULTIPLE:
            message += "név többször fordul elő.";
            break;
       
         case APPLICABLE:
            message += "név nem használható, mert nincs rá szabály.";
            break;
            
         case REQUIRED:
            message += "megadása kötelező.";
            break;
            
         case VALUE_GRANT:
            message += "értéke nem engedélyezett: '" + argumentValue + "'";
            break;
            
         case VALUE_CONVERT:            
            message += "értéke nem konvertálható " + argumentType.getSimpleName() + " típusra: '" 
               + argumentValue + "'";
            break;
      }
      return message;
   }
   
   public ArgumentException.Type getExceptionType()
   {
      return exceptionType;
   }
   
   public String getArgumentName() 
   {
      return argumentName;
   }
}
