package com.tornelio.plugin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.molink.john.hummingbird1";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 10366;
  public static final String VERSION_NAME = "1.3.69";
}
