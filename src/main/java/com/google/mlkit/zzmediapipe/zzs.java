/*
 * Iterator over the collection that a zzt parent holds in zzb. Before each hasNext or next it
 * calls the parent's zzb() and fails if the parent's collection is no longer the one captured when
 * the iterator was created.
 */
package com.google.mlkit.zzmediapipe;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

class zzs implements Iterator {
  final Iterator zza;
  final Collection zzb;
  final zzt zzc;

  zzs(zzt parent) {
    this.zzc = parent;
    Collection collection = parent.zzb;
    this.zzb = collection;
    this.zza = collection instanceof List ? ((List) collection).listIterator() : collection.iterator();
  }

  @Override
  public final boolean hasNext() {
    zza();
    return this.zza.hasNext();
  }

  @Override
  public final Object next() {
    zza();
    return this.zza.next();
  }

  @Override
  public final void remove() {
    // Unlike hasNext and next, remove runs no zza() check; each removal lowers zzw's count by
    // exactly one before the parent's zzc() runs.
    this.zza.remove();
    zzw multimap = this.zzc.zze;
    zzw.zzj(multimap, zzw.zzd(multimap) - 1);
    this.zzc.zzc();
  }

  // Fails when the parent's backing collection was replaced after this iterator was created.
  final void zza() {
    this.zzc.zzb();
    if (this.zzc.zzb != this.zzb) {
      throw new ConcurrentModificationException();
    }
  }

  /**
   * Takes an iterator from the caller instead of creating one, but still captures the parent's
   * current collection for the zza() check.
   */
  zzs(zzt parent, Iterator it) {
    this.zzc = parent;
    this.zzb = parent.zzb;
    this.zza = it;
  }
}
