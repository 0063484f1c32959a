/*
 * One OkHttpClient, one Gson and one main-looper Handler serve two request paths. getAsyn builds a
 * query URL, enqueues the call, parses the body on OkHttp's thread, and posts either the result or
 * the failure to the main thread. postSync sends a form on the calling thread and returns the
 * parsed object, substituting a fixed error body when anything throws. ResultCallback records its
 * type argument when it is constructed, and getAsyn hands that type to Gson.
 */
package com.m5733.gamebox.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttp3 请求；返回的 JSON 由 Gson 解析成回调的泛型类型，在主线程回调。
 */
public class OkHttpClientManager {
    private static OkHttpClientManager mInstance;
    private OkHttpClient mOkHttpClient = new OkHttpClient();
    /**
     * Bound to the main looper, so onResponse and onError always run on the UI thread, whichever
     * OkHttp worker finished the call.
     */
    private Handler mDelivery = new Handler(Looper.getMainLooper());
    private Gson mGson = new Gson();

    public static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    /**
     * 异步GET，参数拼在查询串里
     */
    public void getAsyn(String url, Map<String, String> params, final ResultCallback callback) {
        // okhttp3.HttpUrl.get throws IllegalArgumentException for a malformed URL before anything
        // is enqueued, so that error reaches the caller directly, not through onError.
        // addQueryParameter percent-encodes each name and value.
        okhttp3.HttpUrl.Builder builder = okhttp3.HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        final Request request = new Request.Builder().url(builder.build()).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailed(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // string() reads the whole body and closes it. Parsing happens here on
                    // OkHttp's thread, so the main thread only receives the finished object. An
                    // empty body makes Gson return null, which is why callers check the response
                    // for null. A body that is not valid JSON throws and is routed to onError.
                    final Object result = mGson.fromJson(response.body().string(), callback.mType);
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    // Any exception thrown while reading or parsing is reported the same way as a
                    // network failure.
                    sendFailed(request, e, callback);
                }
            }
        });
    }

    /**
     * Hops to the main thread so that onError implementations can touch views.
     */
    private void sendFailed(final Request request, final Exception e, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    /**
     * 同步POST表单（在后台线程调用）；请求失败时返回 a=0、b=原因 的结果
     */
    public <T> T postSync(String url, Map<String, String> params, Class<T> clazz) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        try {
            // execute() blocks the current thread until the response arrives, which is why this
            // method must not be called on the main thread.
            return mGson.fromJson(mOkHttpClient.newCall(request).execute().body().string(), clazz);
        } catch (Exception e) {
            // A network error, a missing body or unparsable JSON all yield an object built from
            // this fixed JSON, with a=0 and b holding the message. Callers checking for a equal to
            // "1" therefore fall into their failure branch and can show b.
            return mGson.fromJson("{\"a\":0,\"b\":\"网络连接失败\"}", clazz);
        }
    }

    /**
     * Must be subclassed with a concrete type argument, usually as an anonymous class, because the
     * constructor reads that argument through reflection.
     */
    public static abstract class ResultCallback<T> {
        Type mType;

        public ResultCallback() {
            // For new ResultCallback<List<SlideResult>>() {}, this yields List<SlideResult>, which
            // lets Gson build a typed list. A subclass without a type argument makes
            // getGenericSuperclass return a plain Class, and the cast throws ClassCastException.
            mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
