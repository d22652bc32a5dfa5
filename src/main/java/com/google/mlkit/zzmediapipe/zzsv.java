package com.google.mlkit.zzmediapipe;

/**
 * Both methods throw NullPointerException, so instances cannot serve as hash keys.
 */
public final class zzsv {
  // Equality and hashing are unsupported for this type.
  @Override
  public final boolean equals(Object obj) {
    throw null;
  }

  @Override
  public final int hashCode() {
    throw null;
  }
}
