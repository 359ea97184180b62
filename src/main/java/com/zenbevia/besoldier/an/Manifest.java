/*
 * Holds the name of one custom permission under this application's package.
 */
package com.zenbevia.besoldier.an;

public final class Manifest {
  public static final class permission {
    public static final String TT_PANGOLIN = "com.zenbevia.besoldier.an.openadsdk.permission.TT_PANGOLIN";
  }
}
