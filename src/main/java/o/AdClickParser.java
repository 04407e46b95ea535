/*
 * Splits a semicolon-separated string into trimmed key=value pairs; pieces with no '=' or more
 * than one are skipped, and a later duplicate key overwrites the earlier one.
 */
package o;

import java.util.HashMap;
import java.util.Map;

public final class AdClickParser {	
		
	public static Map<String, String> parse(String value){
		Map<String,String> result=new HashMap<String,String>();
		String[] array = value.split(";");
		for(String v : array){
			String[] tmp = v.split("=");
			if(tmp.length==2){
				result.put(tmp[0].trim(), tmp[1].trim());
			}
		}
		return result;
	}
	
}
