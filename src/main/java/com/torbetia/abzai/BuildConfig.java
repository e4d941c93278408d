package com.torbetia.abzai;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torbetia.abzai";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.4.1";
  public static final int VERSION_CODE = 441;
}
