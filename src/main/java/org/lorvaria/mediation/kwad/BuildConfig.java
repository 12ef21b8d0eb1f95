package org.lorvaria.mediation.kwad;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean LIBRARY_DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "org.lorvaria.mediation.kwad";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.1.0-part-merge-beta09"; 
  public static final String VERSION_NAME_FULL = BuildConfig.VERSION_NAME +  "-"  +  BuildConfig.BUILD_TYPE;

  public static final boolean QA_BUILD = false;

}
