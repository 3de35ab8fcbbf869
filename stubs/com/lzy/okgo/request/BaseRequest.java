// Stand-in for OkGo 2.x's request builder base (com.lzy.okgo.request.BaseRequest): collects the
// params and sends the request on OkGo's shared client, answering the callback on the main looper.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Unlike OkGo, which also calls onBefore and onAfter around each request, execute answers only
 * onSuccess or onError, and neither once the call is cancelled.
 */
public abstract class BaseRequest<T, R extends BaseRequest<T, R>> {

    protected final String url;
    protected Object tag;
    /** In the order they were given; several values per key when isReplace is false. */
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** Accepted: nothing is cached (see CacheMode.DEFAULT). */
    public R cacheKey(String cacheKey) {
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        return self();
    }

    /** isReplace defaults to true; false adds one more value for the key. Null keys or values are skipped. */
    public R params(String key, String value, boolean... isReplace) {
        if (key != null && value != null) {
            List<String> values = params.get(key);
            if (values == null || isReplace.length == 0 || isReplace[0]) {
                values = new ArrayList<>();
                params.put(key, values);
            }
            values.add(value);
        }
        return self();
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    protected abstract Request.Builder newRequest();

    public <C> void execute(final AbsCallback<C> callback) {
        Request request = newRequest().tag(tag).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        error(callback, call, response, new IOException("HTTP " + response.code() + " " + request.url()));
                        return;
                    }
                    final C data = callback.convertSuccess(response);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!call.isCanceled()) callback.onSuccess(data, call, response);
                        }
                    });
                } catch (Exception e) {
                    error(callback, call, response, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void error(final AbsCallback<?> callback, final Call call, final Response response, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) callback.onError(call, response, e);
            }
        });
    }
}
