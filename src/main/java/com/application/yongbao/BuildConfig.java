package com.application.yongbao;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.application.yongbao.kv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "kv";
  public static final int VERSION_CODE = 38;
  public static final String VERSION_NAME = "1.38";
  public static final String API_SERVER_1 = "https://api.service.example";
  public static final String API_SERVER_2 = "https://api.service.example";
  public static final String WEBSITE_TYPE = "43";
}
