package com.qb.ad.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  @Deprecated
  public static final String APPLICATION_ID = "com.qb.ad.sdk";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String LIBRARY_PACKAGE_NAME = "com.qb.ad.sdk";
  /**
   * 是否本地模式
   */
  public static final boolean IS_LOCAL_MODE = false;
  public static final String HOST_IP = "http://adapi.example/api/";
  /**
   * SDK版本
   */
  public static final String SDK_VERSION = "3.0.3";
  /**
   * 插件包版本
   */
  public static final String SDK_PLUGIN_VERSION = "1.0.57";
}
