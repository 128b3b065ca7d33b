package com.elvovex.game.candybumper;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
