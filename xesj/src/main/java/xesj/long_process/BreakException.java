/*
 * listen() throws this to unwind a run that was broken off.
 */
package xesj.long_process;

public class BreakException extends Exception
{
   public BreakException()
   {
   }
}
