/*
 * Process-wide record of server tests, with answered servers in one list and failed ones in
 * another. Callers fill both lists; the screen and the tests read them. testApiServer starts one
 * testDomain call per server from JsonParser, and getApiServer picks the page to load.
 */
package com.application.yongbao.util;

import android.content.Context;

import com.application.yongbao.BuildConfig;
import com.application.yongbao.object.UrlInfo;

import java.util.ArrayList;

public class Utility
{
    private static final ArrayList<UrlInfo> mUrlInfoList = new ArrayList<>();
    private static final ArrayList<UrlInfo> mFailUrlList = new ArrayList<>();

    public static void addUrlList(UrlInfo urlInfo)
    {
        mUrlInfoList.add(urlInfo);
    }

    public static ArrayList<UrlInfo> getUrlInfoList()
    {
        return mUrlInfoList;
    }

    public static void addFailUrlList(UrlInfo urlInfo)
    {
        mFailUrlList.add(urlInfo);
    }

    public static ArrayList<UrlInfo> getFailUrlList()
    {
        return mFailUrlList;
    }

    public static String getApiServer(Context context)
    {
        // The first entry of the answered list wins, so the result depends on the order callers
        // added them. With an empty list it falls back to BuildConfig.API_SERVER_1.
        return mUrlInfoList.isEmpty() ? BuildConfig.API_SERVER_1 : mUrlInfoList.get(0).getDomain();
    }

    public static void testApiServer(ApiManager apiManager, boolean isClear)
    {
        if (isClear)
        {
            mUrlInfoList.clear();
            mFailUrlList.clear();
        }
        for (String server : JsonParser.getServerList())
            apiManager.testDomain(server);
    }
}
