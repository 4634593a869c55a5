package com.vallelix;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String APPLICATION_ID = "com.magnetappdate";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "magnetGoogle";

  public static final int VERSION_CODE = 36115;

  public static final String VERSION_NAME = "4.1.2";

  // Field from the product flavor: magnet
  public static final String FLAVOR_product = "magnet";

  // Field from the product flavor: google
  public static final String FLAVOR_market = "google";

  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = Boolean.parseBoolean("false");

  public static final boolean IS_HERMES_ENABLED = Boolean.parseBoolean("true");

}
