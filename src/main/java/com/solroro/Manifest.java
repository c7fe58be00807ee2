/*
 * Declares one custom permission name as a string constant, nested under a class named permission.
 */
package com.solroro;

public final class Manifest { 
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.solroro.permission.JPUSH_MESSAGE";
  }
}
