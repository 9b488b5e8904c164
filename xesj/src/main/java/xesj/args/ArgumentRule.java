package xesj.args;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * One rule for ArgumentHandler: the name and type of an argument, whether it is required, and its
 * optional parts. The handler reads the fields directly.
 */
public class ArgumentRule
{
   private static final List<Class> TYPES = Arrays.asList(String.class, Integer.class, Long.class, Double.class, 
      BigInteger.class, BigDecimal.class, Date.class, Boolean.class);

   final String name;
   final Class type;
   final boolean required;
   String defaultValue;
   List<String> enabledValues;
   DateFormat dateFormat;
   Map<String, Boolean> booleanValues;
   private String description;

   public ArgumentRule(String name, Class type, boolean required)
   {
      this.name = name;
      this.type = type;
      this.required = required;
   }

   public ArgumentRule setDefaultValue(String defaultValue)
   {
      this.defaultValue = defaultValue;
      return this;
   }

   /**
    * The allowed raw texts. Without them any value is allowed.
    */
   public ArgumentRule setEnabledValues(String... enabledValues)
   {
      this.enabledValues = Arrays.asList(enabledValues);
      return this;
   }

   public ArgumentRule setDateFormat(DateFormat dateFormat)
   {
      this.dateFormat = dateFormat;
      return this;
   }

   /**
    * Text to Boolean, for example "igen" to true and "nem" to false.
    */
   public ArgumentRule setBooleanValues(Map<String, Boolean> booleanValues)
   {
      this.booleanValues = booleanValues;
      return this;
   }

   public ArgumentRule setDescription(String description)
   {
      this.description = description;
      return this;
   }

   /**
    * Throws a RuntimeException when the handler could not work with this rule.
    */
   public void check()
   {
      if (name == null || name.isEmpty()) 
         throw new RuntimeException("Az argumentum szabály neve nem lehet üres.");

      if (name.contains("=")) 
         throw new RuntimeException("'" + name + "' argumentum szabály neve nem tartalmazhat egyenlőségjelet.");

      if (!TYPES.contains(type)) 
         throw new RuntimeException("'" + name + "' argumentum szabály típusa nem használható: " + type);

      if (type == Date.class && dateFormat == null) 
         throw new RuntimeException("'" + name + "' argumentum szabályhoz kötelező a dátum formátum.");

      if (type == Boolean.class && booleanValues == null) 
         throw new RuntimeException("'" + name + "' argumentum szabályhoz kötelező a logikai értékek megadása.");
   }

   /**
    * One line: name, type, required or default, allowed values, description.
    */
   public String help()
   {
      StringBuilder builder = new StringBuilder(name).append(": ").append(type.getSimpleName());
      if (required) builder.append(", kötelező");
      if (defaultValue != null) builder.append(", alapértelmezett: ").append(defaultValue);
      if (enabledValues != null) builder.append(", értékek: ").append(String.join("|", enabledValues));
      if (description != null) builder.append(" - ").append(description);
      return builder.toString();
   }
}
