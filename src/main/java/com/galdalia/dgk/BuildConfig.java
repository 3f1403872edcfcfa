package com.galdalia.dgk;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.galdalia.dgk";
  public static final String buildType = "release";
  public static final String flavor = "qh360";
  public static final int versionCode = 1;
  public static final String versionName = "1.0.0";
  public static final boolean debugLog = false;
}
