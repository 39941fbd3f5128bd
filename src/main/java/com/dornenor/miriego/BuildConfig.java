package com.dornenor.miriego;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dornenor.crparamomedio";
  public static final String BUILD_TYPE = "paramomedio";
  public static final int VERSION_CODE = 109;
  public static final String VERSION_NAME = "4.15.0";
}
