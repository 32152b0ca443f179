package utan.renyuxian;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "utan.renyuxian";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "R21";
  public static final int VERSION_CODE = 82;
  public static final String VERSION_NAME = "2.6.1.0.1";
  public static final boolean LOG_DEBUG = false;
}
