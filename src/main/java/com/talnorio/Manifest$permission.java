package com.talnorio;

/**
 * The permission name is prefixed with the app package com.talnorio.
 */
public final class Manifest$permission {
  /**
   * 极光推送权限
   */
  public static final String JPUSH_MESSAGE = "com.talnorio.permission.JPUSH_MESSAGE";
}
