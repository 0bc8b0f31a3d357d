/*
 * Starts MainActivity against the stub server and checks which URL its WebView loads once every
 * listed server has been tested.
 */
package com.application.yongbao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.application.yongbao.util.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends StubServer
{
    private String start(Intent intent) throws InterruptedException
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits until three servers count as answered or failed. The Robolectric shadow then
        // reports the WebView's last loadUrl.
        await(() -> Utility.getUrlInfoList().size() + Utility.getFailUrlList().size() == 3);
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void startShowsTheFirstServerThatAnswers() throws Exception
    {
        String shown = start(null);

        assertEquals(2, Utility.getUrlInfoList().size());
        assertEquals(Utility.getUrlInfoList().get(0).getDomain(), shown);
        assertEquals("https://down.service.example", Utility.getFailUrlList().get(0).getDomain());
    }

    @Test
    public void startWithANotificationUrlShowsThatUrl() throws Exception
    {
        assertEquals("https://news.example/1", start(new Intent().putExtra("notificationUrl", "https://news.example/1")));
    }
}
