/*
 * Kinds of request sent to a LongProcess; the description appears in RequestException messages.
 */
package xesj.long_process;

public enum Request
{
   RUN("futtatás"),   
   PAUSE("szünet"),
   CONTINUE("folytatás"),
   BREAK("megszakítás"),
   CLEAR("kérés törlése");
      
   public final String description;
   
   Request(String description)
   {
      this.description = description;
   }
}
