/*
 * A tested server's domain with its response time as text; only the domain has a getter.
 */
package com.application.yongbao.object;

public class UrlInfo
{
    private String mDomain;
    private String mResponseTime;

    public UrlInfo(String domain, String responseTime)
    {
        mDomain = domain;
        mResponseTime = responseTime;
    }

    public String getDomain()
    {
        return mDomain;
    }
}
