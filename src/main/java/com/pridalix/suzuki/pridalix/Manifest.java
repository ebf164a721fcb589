/*
 * Holds the app's C2D_MESSAGE permission name as a constant string.
 */
package com.pridalix.suzuki.pridalix;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.pridalix.suzuki.pridalix.permission.C2D_MESSAGE";
  }
}
