/*
 * Holds two listener slots shared between layers. NetworkManager delivers each raw ApiResult to
 * the NetworkCallback, and results meant for the screen go to the ApiCallback as success, API name
 * and message. Both start null, and the network slot must be set before any request completes,
 * since NetworkManager calls it unchecked.
 */
package com.application.yongbao.util;

import com.application.yongbao.object.ApiResult;

public class CustomCallBack
{
    public interface NetworkCallback
    {
        void onNetworkResult(ApiResult apiResult);
    }

    public interface ApiCallback
    {
        void onApiResult(boolean isSuccess, String apiName, String message);
    }

    private NetworkCallback mNetworkCallback;
    private ApiCallback mApiCallback;

    public void setNetworkCallback(NetworkCallback networkCallback)
    {
        mNetworkCallback = networkCallback;
    }

    public NetworkCallback getNetworkCallback()
    {
        return mNetworkCallback;
    }

    public void setApiCallback(ApiCallback apiCallback)
    {
        mApiCallback = apiCallback;
    }

    public ApiCallback getApiCallback()
    {
        return mApiCallback;
    }
}
