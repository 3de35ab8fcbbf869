/*
 * Sends POST requests with a JSON body on OkGo's shared OkHttp client and routes each reply to a
 * Handler looked up by tag. Handlers are keyed by class name, so only one handler per class is
 * kept and a later registration replaces the earlier one. Success and failure both go through
 * deliver, which moves to the main thread before the lookup. Replies for a tag with no registered
 * handler are dropped.
 */
package com.example.scwlyd.cth_wycgg.engine.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lzy.okgo.OkGo;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求控制器: posts JSON and hands the reply to the handler registered under the request's tag
 * (the handler's class name), on the main thread: what = request id, obj = the reply's JSONObject,
 * arg1 = 200, or arg1 = 404 and no obj when the request fails.
 */
public class NetRequestController {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void registerHandler(Handler handler) {
        handlers.put(handler.getClass().getName(), handler);
    }

    public void requestJsonObject(String tag, Map<String, Object> data, int requestId, String url) {
        requestJsonObjectTo(tag, new JSONObject(data).toString(), requestId, url);
    }

    public void requestJsonObjectTo(final String tag, String json, final int requestId, String url) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(tag, requestId, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject reply = null;
                try {
                    // A status outside 2xx, or a body that is not a JSON object, leaves reply
                    // null, which deliver reports the same way as a network failure.
                    if (response.isSuccessful()) {
                        reply = new JSONObject(response.body().string());
                    }
                } catch (Exception e) {
                    reply = null;
                } finally {
                    // Closing in finally releases the connection even when reading or parsing
                    // throws.
                    response.close();
                }
                deliver(tag, requestId, reply);
            }
        });
    }

    private void deliver(final String tag, final int requestId, final JSONObject reply) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The lookup happens at delivery time, so a handler registered after the request
                // was sent still receives the reply.
                Handler handler = handlers.get(tag);
                if (handler != null) {
                    Message msg = handler.obtainMessage(requestId, reply);
                    // 404 stands for every failure alike: network errors, statuses outside 2xx and
                    // unparsable bodies, whatever the real status was.
                    msg.arg1 = reply == null ? 404 : 200;
                    handler.sendMessage(msg);
                }
            }
        });
    }
}
