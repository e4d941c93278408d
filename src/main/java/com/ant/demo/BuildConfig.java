package com.ant.demo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torbetia.abzai";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "abz";
  public static final int VERSION_CODE = 320;
  public static final String VERSION_NAME = "3.2.0";
  public static final boolean LOG_DEBUG = false;
}
