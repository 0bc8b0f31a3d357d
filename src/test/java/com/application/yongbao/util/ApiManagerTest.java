/*
 * Exercises ApiManager against the stub server. Each ApiCallback call is logged as "isSuccess
 * apiName message" and each handler message as "message N". Error paths are driven by passing
 * hand-made ApiResults straight to onNetworkResult.
 */
package com.application.yongbao.util;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;

import com.application.yongbao.BuildConfig;
import com.application.yongbao.StubServer;
import com.application.yongbao.object.ApiResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ApiManagerTest extends StubServer
{
    private final List<String> mResults = new ArrayList<>();
    private ApiManager mApiManager;

    @Before
    public void setUp()
    {
        CustomCallBack customCallBack = new CustomCallBack();
        customCallBack.setApiCallback((isSuccess, apiName, message) -> mResults.add(isSuccess + " " + apiName + " " + message));
        mApiManager = new ApiManager(RuntimeEnvironment.getApplication(), customCallBack);
        mApiManager.setHandler(new Handler(Looper.getMainLooper(), msg -> mResults.add("message " + msg.what)));
        // The answered list is static and shared by every test, so it is emptied here; the failed
        // list is not.
        Utility.getUrlInfoList().clear();
    }

    private List<String> awaitResults(int count) throws InterruptedException
    {
        await(() -> mResults.size() >= count);
        return mResults;
    }

    @Test
    public void keepSessionSendsTheWebViewSession() throws Exception
    {
        mApiManager.keepSession();
        // Waiting for the first answer keeps the two calls from finishing out of order.
        awaitResults(1);
        // The stub answers keepSession with status 401 unless a Cookie header arrives. With this
        // cookie stored, the second call is expected to succeed with an empty message.
        CookieManager.getInstance().setCookie(BuildConfig.API_SERVER_1, "session=1");
        mApiManager.keepSession();

        assertEquals(List.of("false keep_session 401", "true keep_session "), awaitResults(2));
    }

    @Test
    public void getIpInfoSucceeds() throws Exception
    {
        mApiManager.getIpInfo();

        assertEquals(List.of("true get_ip_info "), awaitResults(1));
    }

    @Test
    public void testDomainListsARedirectAndTheCurrentServer() throws Exception
    {
        mApiManager.testDomain("https://www.service.example/old");
        mApiManager.testDomain("");
        // Both calls are expected to send message 2 and add an answered server, yet only one
        // test_domain success reaches the callback.
        await(() -> Utility.getUrlInfoList().size() == 2);

        assertEquals(List.of("message 2", "message 2", "true test_domain "), mResults);
        assertEquals(2, Utility.getUrlInfoList().size());
    }

    @Test
    public void aVersionErrorIsRetriedOnceWithTheKeptIsCreate() throws Exception
    {
        ApiResult error = new ApiResult(500, "get_app_version", BuildConfig.API_SERVER_1, "1", null);
        // A 500 on the version call is expected to trigger one retry, which the stub answers with
        // success.
        mApiManager.onNetworkResult(error);
        awaitResults(1);
        mApiManager.onNetworkResult(error);
        // The two further errors are then expected to add a single failure, with the code 500 as
        // its message. The log is checked right away without waiting.
        mApiManager.onNetworkResult(error);

        assertEquals(List.of("true get_app_version ", "false get_app_version 500"), mResults);
    }

    @Test
    public void failuresAreReportedOnce() throws Exception
    {
        mApiManager.onNetworkResult(new ApiResult(-1, "test_domain", "https://down.service.example", "", null));
        JSONObject noIps = new JSONObject("{\"status\":\"200\",\"domains\":[]}");
        mApiManager.onNetworkResult(new ApiResult(200, "get_app_version", BuildConfig.API_SERVER_1, "1", noIps));

        // The message is the JSONException text for the absent ips array. Both reports are checked
        // without waiting, so they arrive synchronously.
        assertEquals(List.of("false test_domain -1", "false get_app_version No value for ips"), mResults);
    }
}
