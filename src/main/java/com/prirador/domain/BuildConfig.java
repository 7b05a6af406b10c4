package com.prirador.domain;

public final class BuildConfig {
  public static final Boolean IS_CHINA_BUILD = true;
}
