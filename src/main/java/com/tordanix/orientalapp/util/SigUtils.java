/*
 * Signs a parameter map. It joins key=value pairs in ascending key order with no separator,
 * appends the constant sk, and returns the lowercased MD5Utils.encrypt result.
 */
package com.tordanix.orientalapp.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SigUtils {
    public static String sig(Map<String,Object> map){
        String sk = "YOUR_SIGN_SECRET";
        List<String>  sortedParams = new ArrayList<>();
        for (Map.Entry<String,Object> m: map.entrySet()){
            sortedParams.add(m.getKey());
        }
        StringBuilder sb = new StringBuilder();
        // Example: {b=2, a=1} joins as "a=1b=2", and a null value appends the text "null".
        Collections.sort(sortedParams);
        for (String paramKey : sortedParams) {
            try {
                sb.append(paramKey).append("=").append(map.get(paramKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return MD5Utils.encrypt(sb.toString() + sk).toLowerCase();
    }
}
