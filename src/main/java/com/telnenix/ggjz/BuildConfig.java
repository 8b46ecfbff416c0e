package com.telnenix.ggjz;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telnenix.ggjz";
  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "vendor";
  public static final int VERSION_CODE = 111;
  public static final String VERSION_NAME = "2.2.0";
  //服务器地址
  public static final String ROOTURL = "https://server.example/";

  public static final int NETWORKFLAG = 2;
  public static final int PENFLAG = 2;
  //外网地址
  public static final String OUTERROOTURL = "https://server.example/";
}
