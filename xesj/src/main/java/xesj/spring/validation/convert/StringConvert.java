package xesj.spring.validation.convert;

import xesj.tool.StringTool;

/*=========================================================================
                                  String
=========================================================================*/
public class StringConvert extends Convert{
   public StringConvert(String text){
      //Ha üres a paraméter, akkor null értéket kell adni
      if(!StringTool.equal(text,"")){//az NPE miatt nem lehet text.isEmpty() vagy text.equals("")
         value = text;
      }
   }
}
