package xesj.tool;

import jakarta.servlet.http.HttpServletRequest;

import java.util.HashSet;
import java.util.Set;

public class IpTool {

   /**
    * A kliens IP-címét lekérdezi.<br>
    * Ha létezik az "X-Forwarded-For" request header, akkor annak értékét adja vissza, egyébként a request távoli címét.
    * @param request
    * @return
    */
   public static String getAddress(HttpServletRequest request){
      String ip = request.getHeader("X-Forwarded-For");
      if(ip == null){
         ip = request.getRemoteAddr();
      }
      return ip;
   }

   /**
    * Tartalmazza-e a 'ipReal' az 'ipSet' IP-címeinek egyikét.<br>
    * A 'contain("1,2,3", "2")' igaz.<br>
    * Az 'ipReal' vesszővel elválasztott lista is lehet - l. a 'getAddress()' metódust.
    * @param ipSet
    * @param ipReal
    * @return
    */
   public static boolean contain(String ipSet, String ipReal){
      Set<String> realSet = new HashSet<String>();
      if(ipReal != null){
         String[] array = ipReal.split(",", -1);
         for(String ip: array){
            if(!ip.trim().isEmpty()){
               realSet.add(ip.trim());
            }
         }
      }
      if(realSet.isEmpty()){
         throw new RuntimeException("A valódi IP-cím megadása kötelező!");
      }
      Set<String> compareSet = new HashSet<String>();
      if(ipSet != null){
         String[] array = ipSet.split(",", -1);
         for(String ip: array){
            if(!ip.trim().isEmpty()){
               compareSet.add(ip.trim());
            }
         }
      }
      if(compareSet.contains("*")){//minden IP-címet elfogad
         return true;
      }
      for(String ip: realSet){
         if(compareSet.contains(ip)){
            return true;
         }
      }
      return false;
   }

}
