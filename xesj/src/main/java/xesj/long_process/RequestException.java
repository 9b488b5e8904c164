/*
 * Rejects a request that the process's current status does not allow, and names both in Hungarian.
 */
package xesj.long_process;

public class RequestException extends Exception
{
   public RequestException(Request request, Status status)
   {
      super("A hosszan tartó folyamat státusza '" + status.description + "', ezért nem tud fogadni '" 
         + request.description + "' kérést!");
   }
}
