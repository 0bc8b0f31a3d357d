/*
 * Boots the app's entry screen. It registers itself as the API result listener and starts a
 * version request through ApiManager. Once a server test succeeds, it loads a page into the
 * WebView. Handler messages from ApiManager show the progress bar while tests run, and the success
 * callback hides it again.
 */
package com.application.yongbao;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.application.yongbao.util.ApiManager;
import com.application.yongbao.util.CustomCallBack;
import com.application.yongbao.util.Utility;

public class MainActivity extends Activity implements CustomCallBack.ApiCallback
{
    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mWebView = findViewById(R.id.webView);
        mProgressBar = findViewById(R.id.progressBar);

        CustomCallBack customCallBack = new CustomCallBack();
        customCallBack.setApiCallback(this);
        // The same CustomCallBack goes to ApiManager, so the results it reports reach onApiResult
        // below.
        ApiManager apiManager = new ApiManager(this, customCallBack);
        apiManager.setHandler(new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                // message 2: a server test has started
                if (msg.what == 2)
                    mProgressBar.setVisibility(View.VISIBLE);
            }
        });
        apiManager.getVersion(true);
    }

    @Override
    public void onApiResult(boolean isSuccess, String apiName, String message)
    {
        // Any failure, from any API, only shows a short toast such as "test_domain: -1". Successes
        // other than test_domain are ignored here, so only a server test leads to a page load.
        if (!isSuccess)
            Toast.makeText(this, apiName + ": " + message, Toast.LENGTH_SHORT).show();
        else if (apiName.equals("test_domain"))
        {
            mProgressBar.setVisibility(View.GONE);
            String notificationUrl = getIntent().getStringExtra("notificationUrl");
            // A non-empty notificationUrl extra wins; PushReceiverTest shows a push notification
            // opening this activity with that extra. Otherwise the first answered server from
            // Utility is loaded, or BuildConfig.API_SERVER_1 when none has answered yet.
            mWebView.loadUrl(notificationUrl != null && !notificationUrl.isEmpty() ? notificationUrl : Utility.getApiServer(this));
        }
    }
}
