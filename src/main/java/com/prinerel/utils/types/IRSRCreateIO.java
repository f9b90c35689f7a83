/*
 * Holds the input for creating a service request as public string fields and converts it to and
 * from JSON with Gson. JSON keys match the field names exactly, including the p_ prefixes and the
 * capitalised IsPostpaid.
 */
package com.prinerel.utils.types;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class IRSRCreateIO {
   // All the input variable declarations
   public String jmsMessageId;	
                            
   public String p_cellno;                                
   public String p_media;                                
   public String p_circle_id;                            
   public String p_created_by_user;                    
   public String p_type_val;
   public String p_subtype_val;  
   public String IsPostpaid;  
   /**
    * Fifteen generic attribute slots; any left unset stays null and is omitted from the output.
    */
   public String p_attribute1;
   public String p_attribute2;
   public String p_attribute3;
   public String p_attribute4;
   public String p_attribute5;
   public String p_attribute6;
   public String p_attribute7;
   public String p_attribute8;
   public String p_attribute9;
   public String p_attribute10;
   public String p_attribute11;
   public String p_attribute12;
   public String p_attribute13;
   public String p_attribute14;
   public String p_attribute15;
   
    /**
     * obj must not be null, since getClass() on null throws NullPointerException.
     */
    public static String getJsonFromObj(IRSRCreateIO obj) throws JsonSyntaxException {
          return new Gson().toJson(obj, obj.getClass());
    }

    /**
     * Null or empty input yields null.
     */
    public static IRSRCreateIO getObjFromJson(String jsonString) throws JsonSyntaxException {
          Type t = new TypeToken<IRSRCreateIO>() {
          }.getType();
          return new Gson().fromJson(jsonString, t);
    }
}
