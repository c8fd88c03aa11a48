/*
 * Volley request that sends a map of form parameters, POST by default, and turns the response body
 * into an instance of the given class with Gson. Volley calls getParams to build the body for POST
 * or PUT, and parseNetworkResponse on its worker thread to decode. It then calls deliverResponse
 * to hand the result to the listener.
 */
package com.jalnorel.cungualliance.utils;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley 框架用于解析 GSON 文件
 *
 */
public class GsonRequest<T> extends Request<T> {

    private Gson gson;
    private Class<T> mClass;// clazz包含要解析类的字节码文件
    private Map<String, String> map;
    private Response.Listener<T> mListener;

    /**
     * 这里传进来的参数就是response的实体类
     * @param clazz 服务器返回需要解析的实体的类
     * @param listener 解析成功后的回调
     * @param errorlistener 解析失败后的回调
     */
    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorlistener, Map<String, String> map) {
        super(method, url, errorlistener);
        // Builds a path-like string used only for the log line below. "{a=1, b=2}" loses its last
        // brace, commas and equals signs become "/", spaces are dropped and the opening brace
        // becomes "/", giving "/a/1/b/2"; a null map gives "".
        String value = map == null ? "" : map.toString().substring(0, map.toString().length() - 1)
                .replaceAll(",", "/").replaceAll(" ", "")
                .replaceAll("=", "/").replace("{", "/").trim();
        Log.e("url==", url + value);
        gson = new Gson();
        this.mClass = clazz;
        this.mListener = listener;
        // A null map is replaced by an empty one, so getParams never returns null.
        if (map != null) {
            this.map = map;
        } else {
            this.map = new HashMap<String, String>();
        }
    }

    public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener, Map<String, String> map) {
        this(Method.POST, url, clazz, listener, errorListener, map);
    }

    //重写getParams
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return map;
    }

    //重写parseNetworkResponse()方法，在需要对response返回数据进行解析时使用
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Log.e("jsonString:",""+jsonString);
            //返回数据的实体类，也就是上面第二个参数
            result = Response.success(gson.fromJson(jsonString, mClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // 返回数据的参数错误
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    protected void deliverResponse(T response) {
        // Volley calls this on the main thread by default; the listener must be non-null.
        mListener.onResponse(response);
    }
}
