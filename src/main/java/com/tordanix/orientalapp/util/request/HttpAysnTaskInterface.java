/*
 * Completion hook that HttpRequestBase implements and passes to HttpClientUtils.post.
 */
package com.tordanix.orientalapp.util.request;

public interface HttpAysnTaskInterface {
	int DISMISS_CODE = -100;

	public void requestComplete(Object tag, int stateCode, Object object, String response, boolean success);
}
