package cn.brironia.protectdriver;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "cn.brironia.protectdriver";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.1.1";
  // Fields from default config.
  public static final String API_HOST = "http://api.example/?";
  public static final boolean LOG_HTTP_CALLS = false;
}
