/*
 * Exposes one permission name constant, scoped to the app's package name.
 */
package com.norbedex.meapp;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.norbedex.meapp.permission.C2D_MESSAGE";
  }
}
