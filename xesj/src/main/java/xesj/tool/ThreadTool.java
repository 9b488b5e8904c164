package xesj.tool;

/*=========================================================================
                                  ThreadTool
=========================================================================*/
public class ThreadTool {

   /**
    * Az aktuális szál altatása.<br>
    * A megszakítás RuntimeException-ként jut tovább.
    * @param millis ezredmásodperc
    */
   public static void sleep(long millis){
      try{
         Thread.sleep(millis);
      }catch(InterruptedException ie){
         throw new RuntimeException(ie);
      }
   }
}
