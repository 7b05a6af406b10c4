package com.garmevio.ui;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.garmevio.ui";
  public static final String BUILD_TYPE = "release";
  public static final Boolean IS_CHINA_BUILD = com.ralbenor.nstream.BuildConfig.IS_CHINA_BUILD;
}
