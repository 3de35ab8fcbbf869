// Stand-in for OkGo 2.x's callback base (com.lzy.okgo.callback.AbsCallback): turns the reply into T
// on the network thread; onSuccess and onError then run on the main looper.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** A failed call (response null), an HTTP error status, or a reply that could not be read. */
    public void onError(Call call, Response response, Exception e) {
    }
}
