/*
 * Holds the names of two Android system permissions as string constants in a nested class.
 */
package utan.renyuxian;

public final class Manifest {
  public static final class permission {
    public static final String CHANGE_CONFIGURATION="android.permission.CHANGE_CONFIGURATION";
    public static final String INTERACT_ACROSS_USERS_FULL="android.permission.INTERACT_ACROSS_USERS_FULL";
  }
}
