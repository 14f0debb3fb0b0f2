package kr.or.zennonia.myaacadvanced;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "kr.or.zennonia.myaacadvanced";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2000018;
  public static final String VERSION_NAME = "2.1.10";
}
