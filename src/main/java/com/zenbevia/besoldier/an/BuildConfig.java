package com.zenbevia.besoldier.an;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenbevia.besoldier.an";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "TAPTAP";
  public static final int VERSION_CODE = 1320;
  public static final String VERSION_NAME = "1.3.2";
}
