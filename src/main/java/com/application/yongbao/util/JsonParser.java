/*
 * Keeps one process-wide server list, rebuilt from a version response's domains followed by its
 * ips, which Utility.testApiServer then walks.
 */
package com.application.yongbao.util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser
{
    private static final ArrayList<String> mServerList = new ArrayList<>();

    public static void setVersionData(JSONObject jsonObject, JSONArray domains, JSONArray ips) throws JSONException
    {
        // The list is cleared first, so an exception partway leaves only the entries read before
        // it. getServerList hands out this same live list.
        mServerList.clear();
        for (int i = 0; i < domains.length(); i++)
            mServerList.add(domains.getString(i));
        for (int i = 0; i < ips.length(); i++)
            mServerList.add(ips.getString(i));
    }

    public static ArrayList<String> getServerList()
    {
        return mServerList;
    }
}
