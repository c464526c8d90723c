package com.sy4399.xxcs;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.sy4399.xxcs";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1420401;
  public static final String VERSION_NAME = "1.42.401";
}
