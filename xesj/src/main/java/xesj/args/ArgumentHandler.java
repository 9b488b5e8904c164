/*
 * Parses name=value command-line arguments against a set of rules. Rules are added with addRule(),
 * then check() runs once to split, validate and convert the arguments, and the typed getters then
 * read the converted values. The checked and checkResult flags enforce this order: no rules after
 * check(), no second check(), and no getters unless check() finished without an exception.
 */
package xesj.args;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArgumentHandler 
{
   /**
    * Rules by name. ruleNames keeps the order of registration, which a HashMap does not, and that
    * order drives both validation and help().
    */
   private Map<String, ArgumentRule> ruleMap = new HashMap<>();
   private List<String> ruleNames = new ArrayList<>();
  
   private String[] args;
   /**
    * Raw values split from args, and their converted objects under the same names. Only names that
    * still have a non-null value after defaults reach argsConvertedMap.
    */
   private Map<String, String> argsMap = new HashMap<>();
   private Map<String, Object> argsConvertedMap = new HashMap<>();
   private boolean checked;
   private boolean checkResult;
   
   public ArgumentHandler() 
   {   
   }    
   
   public ArgumentHandler addRule(ArgumentRule rule) 
   {
      if (checked) 
         throw new RuntimeException("addRule() metódus nem hívható meg check() metódus után.");

      if (rule == null) 
         throw new RuntimeException("A 'rule' paraméter kötelező.");

      if (ruleMap.containsKey(rule.name)) 
         throw new RuntimeException("Az argumentum kezelő már tartalmaz '" + rule.name + "' nevű szabályt.");

      // The rule's own check() runs before it is stored, so if it throws, the rule is not added.
      rule.check();
      
      ruleNames.add(rule.name);
      ruleMap.put(rule.name, rule);
      return this;
   } 
   
   public ArgumentHandler check(String[] args) throws HelpException, ArgumentException 
   {
      if (checked) 
         throw new RuntimeException("A check() metódus csak egyszer hívható meg.");
      // This is set before any validation, so a check() that throws still counts as the one
      // allowed call and leaves checkResult false.
      checked = true;

      if (args == null) 
         throw new RuntimeException("Az 'args' paraméter nem lehet null.");

      this.args = args;
      
      // A lone "?" asks for help and is reported as HelpException instead of being parsed.
      if (args.length == 1 && args[0].equals("?")) throw new HelpException();
      
      for (String arg : args) 
      {
         // The split is on the first '=' only, so "a=b=c" gives name "a" and value "b=c", and "a="
         // gives an empty value.
         int equalIndex = arg.indexOf('=');
         if (equalIndex == -1) throw new ArgumentException(ArgumentException.Type.EQUAL_SIGN, arg);
         
         String argName = arg.substring(0, equalIndex);
         String argValue = arg.substring(equalIndex + 1);
         // put() returns the earlier value even when it was empty, so a repeated name is caught
         // whatever its values.
         String previous = argsMap.put(argName, argValue);
         if (previous != null) throw new ArgumentException(ArgumentException.Type.MULTIPLE, argName);
         
         if (!ruleMap.containsKey(argName)) throw new ArgumentException(ArgumentException.Type.APPLICABLE, argName);
      }
      
      // The second pass walks every rule, including rules absent from args, so defaults and the
      // required check apply to them too.
      for(String name : ruleNames)
      {
         ArgumentRule rule = ruleMap.get(name);
         String value = argsMap.get(name);
         // An empty value such as "port=" counts as not given, so the default applies, and a
         // required rule with no default fails.
         if (value != null && value.isEmpty()) value = null; 
         if (value == null) value = rule.defaultValue;
         
         if (rule.required && value == null) 
            throw new ArgumentException(ArgumentException.Type.REQUIRED, name);

         if (value != null && rule.enabledValues != null && rule.enabledValues.contains(value) == false) 
            throw new ArgumentException(ArgumentException.Type.VALUE_GRANT, name, value);
         
         if (value != null) 
         {
            Object converted = null;
            try 
            { 
               // Parser failures surface as VALUE_CONVERT. For example, an Integer rule given
               // "12x" gets NumberFormatException here.
               if (rule.type == String.class) converted = value;
               if (rule.type == Integer.class) converted = Integer.valueOf(value);
               if (rule.type == Long.class) converted = Long.valueOf(value);
               if (rule.type == Double.class) converted = Double.valueOf(value);
               if (rule.type == BigInteger.class) converted = new BigInteger(value);
               if (rule.type == BigDecimal.class) converted = new BigDecimal(value);
               if (rule.type == Date.class) converted = rule.dateFormat.parse(value);
               if (rule.type == Boolean.class)
               {
                  // Booleans are looked up in the rule's text-to-value map. Unknown text is turned
                  // into NumberFormatException so it takes the same VALUE_CONVERT path.
                  converted = rule.booleanValues.get(value);
                  if (converted == null) throw new NumberFormatException();
               }
               
               argsConvertedMap.put(name, converted);
            }
            catch(NumberFormatException | ParseException e) 
            {
               throw new ArgumentException(ArgumentException.Type.VALUE_CONVERT, name, value, rule.type);
            }
         } 
      }
      checkResult = true;     
      return this;
   }
   
   /**
    * A null result means the argument was absent and had no default.
    */
   public String getString(String name) { return getInner(name, String.class, "getString"); }
   public Integer getInteger(String name) { return getInner(name, Integer.class, "getInteger"); }
   public Long getLong(String name) { return getInner(name, Long.class, "getLong"); }
   public Double getDouble(String name) { return getInner(name, Double.class, "getDouble"); }
   public BigInteger getBigInteger(String name) { return getInner(name, BigInteger.class, "getBigInteger"); }
   public BigDecimal getBigDecimal(String name) { return getInner(name, BigDecimal.class, "getBigDecimal"); }
   public Date getDate(String name) { return getInner(name, Date.class, "getDate"); }
   public Boolean getBoolean(String name) { return getInner(name, Boolean.class, "getBoolean"); }
   
   private <T> T getInner(String name, Class<T> type, String methodName)
   {
      if (!checked) 
         throw new RuntimeException(methodName + "() metódus nem hívható check() metódus meghívása előtt.");

      if (!checkResult) 
         throw new RuntimeException(methodName + "() metódus nem hívható sikertelen check() metódus után.");

      if (!ruleMap.containsKey(name)) 
         throw new RuntimeException("'" + name + "' argumentum név nem használható.");

      // This compares classes by identity, so getLong() on an Integer rule throws even though the
      // value would fit.
      if (ruleMap.get(name).type != type) 
         throw new RuntimeException("'" + name + "' argumentum nem " + type.getSimpleName() + " típusú.");
      
      return (T)argsConvertedMap.get(name);
   }
   
   /**
    * Joins the help text of each rule in registration order, with a newline between them and none
    * at the end.
    */
   public StringBuilder help()
   {
      StringBuilder builder = new StringBuilder();
      boolean print = false;
      
      for(String name : ruleNames)
      {
         ArgumentRule rule = ruleMap.get(name);         
         if (print) builder.append("\n");
         builder.append(rule.help());         
         print = true;
      }
      return builder;
   }
}
