package com.dornenor.publicidad;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dornenor.publicidad";
  public static final String BUILD_TYPE = "paramomedio";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
