/*
 * Helpers for URL-encoding values and building a query string in a StringBuilder.
 */
package o;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlUtils {

    /**
     * Null becomes an empty string. Otherwise the value is form-encoded as UTF-8 with spaces
     * turned into +, so "a b&c" gives "a+b%26c".
     */
    public static String urlEncode(String s) {
    	String s1;
    	
        if(s == null) {
            s1 = "";
        } else {
            try {
            	s1 = URLEncoder.encode(s, "UTF-8");
            } catch (UnsupportedEncodingException encode) {
                // UTF-8 is always supported, so this wrapper is not expected to fire.
                throw new RuntimeException(encode);
            }
        }
        return s1;
    }

    /**
     * Appends s=s1, prefixed by ? when the builder is empty and by & otherwise; ("a","1") then
     * ("b","") gives "?a=1&b=". A null builder or an empty name adds nothing. Values are appended
     * as given, without encoding.
     */
    public static void appendQueryParam(StringBuilder builder, String s, String s1) {
        if(builder != null) {
        	if(!TextUtils.isEmpty(s)) {
        		if(TextUtils.isEmpty(s1)){
        			s1 = "";
	        	}
	            String prefix;
	
	            if(builder.length() == 0)
	                prefix = "?";
	            else
	                prefix = "&";
	            builder.append(prefix);
	            builder.append(s);
	            builder.append("=");
	            builder.append(s1);
	        }
        }
    }
}
