/*
 * Immutable record of one finished HTTP call as NetworkManager builds it. It holds the status code
 * (-1 when no response came), the API name, the URL's scheme and authority, the elapsed
 * milliseconds as text, and the parsed body, which is null when the body was no JSON object.
 */
package com.application.yongbao.object;

import org.json.JSONObject;

public class ApiResult
{
    private int mResponseCode;
    private String mApiName;
    private String mDomain;
    private String mResponseTime;
    private JSONObject mJsonObj;

    public ApiResult(int responseCode, String apiName, String domain, String responseTime, JSONObject jsonObj)
    {
        mResponseCode = responseCode;
        mApiName = apiName;
        mDomain = domain;
        mResponseTime = responseTime;
        mJsonObj = jsonObj;
    }

    public int getResponseCode()
    {
        return mResponseCode;
    }

    public String getApiName()
    {
        return mApiName;
    }

    public String getDomain()
    {
        return mDomain;
    }

    public String getResponseTime()
    {
        return mResponseTime;
    }

    public JSONObject getJsonObj()
    {
        return mJsonObj;
    }
}
