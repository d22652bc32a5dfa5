/*
 * Stand-in for the unserved ML Kit face-mesh library (obfuscated internal type the app's
 * com/google/mlkit files use but do not hold). Written from those callers only: it has exactly the
 * members they use.
 */
package com.google.mlkit.zzmediapipe;

import java.util.AbstractList;

/** Fixed list of the given elements. */
public final class zzav<E> extends AbstractList<E> {
  private final Object[] zza;

  private zzav(Object... elements) {
    this.zza = elements;
  }

  public static <E> zzav<E> zzi(E first, E second) {
    return new zzav<>(first, second);
  }

  @Override
  @SuppressWarnings("unchecked")
  public E get(int index) {
    return (E) this.zza[index];
  }

  @Override
  public int size() {
    return this.zza.length;
  }
}
