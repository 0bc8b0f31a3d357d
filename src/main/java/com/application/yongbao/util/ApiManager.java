/*
 * Sends the app's API requests through NetworkManager and turns each result into a success or
 * failure report on the ApiCallback held by CustomCallBack. The constructor registers this object
 * as the network callback, so every request started here comes back to onNetworkResult. That
 * method branches on the HTTP code, the API name and the body's "status" field. The isLoginAgain
 * and isCreate fields carry state from a request to its result: a failing get_app_version is sent
 * once more before the failure is reported, and isCreate decides whether a good version reply goes
 * on to test servers. setHandler must run before testDomain, which posts to the handler.
 */
package com.application.yongbao.util;

import android.content.Context;
import android.os.Handler;

import com.application.yongbao.BuildConfig;
import com.application.yongbao.object.ApiResult;
import com.application.yongbao.object.UrlInfo;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiManager implements CustomCallBack.NetworkCallback
{
    private final String TAG = getClass().getSimpleName();
    private final String API_URL_PATH = "/app/api";
    private final String GET_APP_VERSION = "/getAppVersion";
    private final String KEEP_SESSION = "/keepSession";
    private final String IP_URL = "https://api.myip.com/";

    private CustomCallBack mCustomCallBack;
    private NetworkManager mNetworkManager;
    private Context mContext;
    private Handler mHandler;

    /**
     * Set while a resent get_app_version is in flight; the next failure clears it and reports, so
     * each getVersion cycle resends at most once.
     */
    private boolean isLoginAgain = false;
    /**
     * Kept from the latest getVersion call so the reply handler, and any resend, know whether to
     * start the server test.
     */
    private boolean isCreate = false;

    /**
     * Registering on customCallBack before building NetworkManager routes results here; the
     * ApiCallback that gets reports is read from the same CustomCallBack when each result arrives.
     */
    public ApiManager(Context context, CustomCallBack customCallBack)
    {
        mContext = context;
        mCustomCallBack = customCallBack;
        mCustomCallBack.setNetworkCallback(this);
        mNetworkManager = new NetworkManager(mCustomCallBack);
    }

    public void setHandler(Handler handler)
    {
        mHandler = handler;
    }

    public void getVersion(boolean isCreate)
    {
        this.isCreate = isCreate;

        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("webSiteType", BuildConfig.WEBSITE_TYPE);
            jsonObject.put("marketingGroup", "kv");
            jsonObject.put("deviceType", "2");

            // Always built on API_SERVER_1, whereas keepSession uses the server returned by
            // Utility.getApiServer.
            URL url = new URL(BuildConfig.API_SERVER_1 + API_URL_PATH + GET_APP_VERSION);
            mNetworkManager.postRestfulWithDataHeader("get_app_version", url, true, jsonObject.toString(), mContext);
        }
        catch (MalformedURLException e)
        {
            // These catches only print a stack trace; no report reaches the ApiCallback.
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Needs setHandler first and a non-null urlString; an empty string tests the current server
     * from Utility.getApiServer.
     */
    public void testDomain(String urlString)
    {
        // message 2: show progress
        mHandler.sendEmptyMessage(2);

        try
        {
            if (urlString.equals(""))
                urlString = Utility.getApiServer(mContext);
            URL url = new URL(urlString);
            mNetworkManager.getRestful("test_domain", url);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
    }

    public void keepSession()
    {
        try
        {
            URL url = new URL(Utility.getApiServer(mContext) + API_URL_PATH + KEEP_SESSION);
            mNetworkManager.postRestfulWithHeader("keep_session", url, mContext);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
    }

    public void getIpInfo()
    {
        try
        {
            URL url = new URL(IP_URL);
            mNetworkManager.getRestful("get_ip_info", url);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetworkResult(ApiResult apiResult)
    {
        // With no ApiCallback registered the whole result is dropped, including any resend or
        // URL-list update below.
        CustomCallBack.ApiCallback apiCallback = mCustomCallBack.getApiCallback();
        if (apiCallback == null)
            return;

        int code = apiResult.getResponseCode();
        String apiName = apiResult.getApiName();
        String domain = apiResult.getDomain();
        String responseTime = apiResult.getResponseTime();
        JSONObject jsonObject = apiResult.getJsonObj();

        try
        {
            if (code != HttpURLConnection.HTTP_OK)
            {
                // A 301 or 302 on test_domain still counts as the domain answering, so it is
                // recorded with its response time; a redirect on any other API gets no report.
                if (code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP)
                {
                    if (apiName.equals("test_domain"))
                    {
                        if (isLoginAgain) isLoginAgain = false;
                        Utility.addUrlList(new UrlInfo(domain, responseTime));

                        // Success is reported only when the list holds exactly one entry after
                        // this add, so once it holds more, further working domains are recorded
                        // without a callback.
                        if (Utility.getUrlInfoList().size() == 1)
                            apiCallback.onApiResult(true, apiName, "");
                    }
                }
                else
                {
                    if (apiName.equals("get_app_version"))
                    {
                        // retry once before reporting the failure
                        if (isLoginAgain)
                        {
                            // Example: a first reply of 500 reaches the else branch, sets the flag
                            // and resends; a second 500 lands here, clears the flag and reports
                            // false with "500".
                            isLoginAgain = false;
                            apiCallback.onApiResult(false, apiName, String.valueOf(code));
                        }
                        else
                        {
                            isLoginAgain = true;
                            // The retry passes the isCreate that the first call kept.
                            getVersion(isCreate);
                        }
                    }
                    else if (apiName.equals("keep_session"))
                    {
                    }
                    else if (apiName.equals("test_domain"))
                    {
                        // The failed domain goes on the fail list with no response time, and the
                        // HTTP code is reported as text.
                        Utility.addFailUrlList(new UrlInfo(domain, ""));
                        apiCallback.onApiResult(false, apiName, String.valueOf(code));
                    }
                    else
                        apiCallback.onApiResult(false, apiName, String.valueOf(code));
                }
            }
            else
            {
                // A 200 reply with no parsed body is handled only for test_domain; other APIs get
                // no report.
                if (jsonObject != null)
                {
                    if (jsonObject.has("status"))
                    {
                        // The server's own status string decides success even after HTTP 200; only
                        // "200" counts.
                        String status = jsonObject.getString("status");
                        if (status.equals("200"))
                        {
                            if (apiName.equals("get_app_version"))
                            {
                                // If either array is missing, getJSONArray throws and the catch
                                // below reports a failure.
                                JSONArray domains = jsonObject.getJSONArray("domains");
                                JSONArray ips = jsonObject.getJSONArray("ips");
                                JsonParser.setVersionData(jsonObject, domains, ips);

                                // Only when getVersion was called with true does a good version
                                // reply go on to Utility.testApiServer, which is handed this
                                // manager.
                                if (isCreate)
                                    Utility.testApiServer(this, true);

                                // A good reply after a resend clears the flag, so the next
                                // getVersion again gets one resend.
                                if (isLoginAgain)
                                    isLoginAgain = false;
                            }
                            // Any API whose status is "200" is reported as success here;
                            // get_app_version first has its data stored.
                            apiCallback.onApiResult(true, apiName, "");
                        }
                        else
                        {
                            // A non-"200" status gets the same single resend as an HTTP error, but
                            // the report carries the status string rather than the HTTP code.
                            if (apiName.equals("get_app_version"))
                            {
                                if (isLoginAgain)
                                {
                                    isLoginAgain = false;
                                    apiCallback.onApiResult(false, apiName, status);
                                }
                                else
                                {
                                    isLoginAgain = true;
                                    getVersion(isCreate);
                                }
                            }
                            else
                                apiCallback.onApiResult(false, apiName, status);
                        }
                    }
                    else
                    {
                        // Any HTTP 200 body without a status field is taken as success.
                        apiCallback.onApiResult(true, apiName, "");
                    }
                }
                else
                {
                    if (apiName.equals("test_domain"))
                    {
                        // A test_domain success also clears the resend flag, so a get_app_version
                        // failure right after starts with a fresh resend.
                        if (isLoginAgain) isLoginAgain = false;
                        Utility.addUrlList(new UrlInfo(domain, responseTime));

                        if (Utility.getUrlInfoList().size() == 1)
                            apiCallback.onApiResult(true, apiName, "");
                    }
                }
            }
        }
        catch (JSONException e)
        {
            // A parse failure is reported as a failure of that API.
            e.printStackTrace();
            apiCallback.onApiResult(false, apiName, e.getMessage());
        }
    }
}
