/*
 * Holds the app's custom permission name as a string constant.
 */
package com.gartavia.client;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.gartavia.client.permission.JPUSH_MESSAGE";
  }
}
