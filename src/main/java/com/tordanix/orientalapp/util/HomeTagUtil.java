/*
 * Declares an empty public class with no fields or methods.
 */
package com.tordanix.orientalapp.util;

public class HomeTagUtil {
}
