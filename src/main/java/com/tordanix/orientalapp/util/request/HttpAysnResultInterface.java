/*
 * Receives a finished request's tag, status code and response text from HttpRequestBase.
 */
package com.tordanix.orientalapp.util.request;

public interface HttpAysnResultInterface
{
	public void dataCallBack(Object tag, int code, Object response);
	
}
