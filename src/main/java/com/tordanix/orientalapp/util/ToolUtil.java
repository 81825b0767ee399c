package com.tordanix.orientalapp.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * List helper that changes the caller's list in place instead of returning a new one.
 */
public class ToolUtil {

    /**
     * Removes repeated entries in place, keeping the first occurrence of each.
     */
    public static void removeDuplicateWithOrder(ArrayList<String> list) {
        LinkedHashSet<String> set = new LinkedHashSet<String>(list);
        list.clear();
        // ["a","b","a","c"] becomes ["a","b","c"]; a null entry is kept once.
        list.addAll(set);
    }
}
