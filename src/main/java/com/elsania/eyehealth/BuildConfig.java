package com.elsania.eyehealth;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elsania.eyehealth.review";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "review";
  public static final int VERSION_CODE = 120003;
  public static final String VERSION_NAME = "1.2.3";
  public static final Boolean openLogin = true;
  public static final Boolean testRepeatUpload = false;
}
