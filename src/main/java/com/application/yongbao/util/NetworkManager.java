/*
 * Runs each HTTP call on a fresh background thread and posts the outcome, as an ApiResult, to the
 * NetworkCallback in the shared CustomCallBack on the main thread. The three public methods differ
 * only in what request() gets: a plain GET, or a POST that carries the WebView's cookie for that
 * URL and an optional body with a content type. Calls may finish in any order.
 */
package com.application.yongbao.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;

import com.application.yongbao.object.ApiResult;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class NetworkManager
{
    private CustomCallBack mCustomCallBack;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public NetworkManager(CustomCallBack customCallBack)
    {
        mCustomCallBack = customCallBack;
    }

    public void getRestful(String apiName, URL url)
    {
        request(apiName, url, null, null, null);
    }

    public void postRestfulWithHeader(String apiName, URL url, Context context)
    {
        // The empty body still turns on output, so HttpURLConnection sends a POST with no body and
        // no content type.
        request(apiName, url, CookieManager.getInstance().getCookie(url.toString()), "", null);
    }

    public void postRestfulWithDataHeader(String apiName, URL url, boolean isJson, String data, Context context)
    {
        request(apiName, url, CookieManager.getInstance().getCookie(url.toString()), data,
                isJson ? "application/json" : "application/x-www-form-urlencoded");
    }

    private void request(String apiName, URL url, String cookie, String data, String contentType)
    {
        new Thread(() ->
        {
            long startTime = System.currentTimeMillis();
            int code = -1;
            JSONObject jsonObject = null;
            try
            {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Redirects are not followed: a 302 is reported as code 302, and since its body is
                // no JSON object the result's JSON is null.
                connection.setInstanceFollowRedirects(false);
                if (cookie != null)
                    connection.setRequestProperty("Cookie", cookie);
                if (data != null)
                {
                    connection.setDoOutput(true);
                    if (contentType != null)
                        connection.setRequestProperty("Content-Type", contentType);
                    // Enabling output makes HttpURLConnection send a POST. The body is encoded
                    // with the platform default charset.
                    connection.getOutputStream().write(data.getBytes());
                }
                code = connection.getResponseCode();
                // Codes of 400 and above are read from the error stream, so an error response's
                // JSON body still reaches the caller alongside its code.
                InputStream inputStream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                jsonObject = new JSONObject(new String(inputStream.readAllBytes()));
            }
            catch (Exception e)
            {
                // a failed connection keeps code -1; a body that is no JSON object keeps null
            }
            String domain = url.getProtocol() + "://" + url.getAuthority();
            ApiResult apiResult = new ApiResult(code, apiName, domain, String.valueOf(System.currentTimeMillis() - startTime), jsonObject);
            mHandler.post(() -> mCustomCallBack.getNetworkCallback().onNetworkResult(apiResult));
        }).start();
    }
}
