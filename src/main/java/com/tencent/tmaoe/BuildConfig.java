package com.tencent.tmaoe;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tencent.tmaoe";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1022000;
  public static final String VERSION_NAME = "1.22.0.66";
}
