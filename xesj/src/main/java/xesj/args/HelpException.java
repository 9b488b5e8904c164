package xesj.args;

/**
 * Thrown by ArgumentHandler.check() when the only argument is "?", to ask for the help text.
 */
public class HelpException extends Exception
{
   public HelpException()
   {
   }
}
