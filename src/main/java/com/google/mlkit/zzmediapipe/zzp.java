/*
 * Key iterator for the zzq key view: it walks the backing map's entries, returns each key, and
 * keeps the last entry so remove can clear that entry's value collection and lower the count held
 * in zzw.
 */
package com.google.mlkit.zzmediapipe;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.CheckForNull;

final class zzp implements Iterator {
  final Iterator zzb;
  final zzq zzc;

  /**
   * Null before the first next() and after each remove(), so two remove() calls in a row fail the
   * check.
   */
  @CheckForNull Map.Entry zza;

  @Override
  public final boolean hasNext() {
    return this.zzb.hasNext();
  }

  zzp(zzq keySet, Iterator it) {
    this.zzb = it;
    this.zzc = keySet;
  }

  @Override
  public final Object next() {
    Map.Entry entry = (Map.Entry) this.zzb.next();
    this.zza = entry;
    return entry.getKey();
  }

  @Override
  public final void remove() {
    boolean hasEntry = false;
    if (this.zza != null) {
      hasEntry = true;
    }
    zzi.zzd(hasEntry, "no calls to next() since the last call to remove()");
    // The value collection is read before the entry is removed; its size comes off the count
    // before it is cleared, e.g. a key with 3 values lowers the count by 3.
    Collection collection = (Collection) this.zza.getValue();
    this.zzb.remove();
    zzw multimap = this.zzc.zza;
    zzw.zzj(multimap, zzw.zzd(multimap) - collection.size());
    collection.clear();
    this.zza = null;
  }
}
