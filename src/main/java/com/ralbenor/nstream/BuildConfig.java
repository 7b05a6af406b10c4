package com.ralbenor.nstream;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralbenor.naim.std";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 1154600;
  public static final String VERSION_NAME = "7.4.1c";
  public static final String APPCENTER_APP_ID = "YOUR_APPCENTER_APP_ID";
  public static final boolean ENABLE_USAGE_ANALYTICS = true;
  public static final boolean IS_PRODUCTION = true;
  public static final Boolean IS_CHINA_BUILD = true;
  public static final int LOGGING_LEVEL = 0;
}
