package com.velratix.rose;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
