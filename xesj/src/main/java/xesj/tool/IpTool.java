package xesj.tool;

import jakarta.servlet.http.HttpServletRequest;

import java.util.HashSet;
import java.util.Set;

public class IpTool {

   /**
    * A kliens IP-címét lekérdezi: a request távoli címét adja vissza.<br>
    * Az "X-Forwarded-For" request headert a kliens maga is megadhatja, ezért nem veszi figyelembe.
    * Proxy mögött a megbízható proxytól érkező headert a szerver (pl. server.forward-headers-strategy) teszi a távoli címbe.
    * @param request
    * @return
    */
   public static String getAddress(HttpServletRequest request){
      return request.getRemoteAddr();
   }

   /**
    * Tartalmazza-e a 'ipReal' az 'ipSet' IP-címeinek egyikét.<br>
    * A 'contain("1,2,3", "2")' igaz.<br>
    * Az 'ipReal' vesszővel elválasztott lista is lehet.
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
