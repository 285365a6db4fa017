package com.daldetec;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.daldetec";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 371;
  public static final String VERSION_NAME = "3.10.11";
  public static final String ENDPOINT = "https://api.sitehub.example";
}
