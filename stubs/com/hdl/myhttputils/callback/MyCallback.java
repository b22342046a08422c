/* Stand-in for the MyHttpUtils HTTP library's callback (see MyHttpUtils). */
package com.hdl.myhttputils.callback;

public interface MyCallback {

	void onSuccess(Object result);

	void onFailure(Throwable e);
}
