package com.example.homejob;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
