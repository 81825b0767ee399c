/*
 * Holds the status value 200 that is treated as a successful request.
 */
package com.tordanix.orientalapp.util.request;

public class HttpCodeManger {
	public static final int success_code = 200;
}
