/*
 * Key set view over the map held in zzbf's zzb, tied to a zzw so that removing a key also lowers
 * the count kept in zzw by that key's number of values; the query methods delegate to the map's
 * key set.
 */
package com.google.mlkit.zzmediapipe;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.CheckForNull;

final class zzq extends zzbf {
  final zzw zza;

  zzq(zzw multimap, Map map) {
    super(map);
    this.zza = multimap;
  }

  @Override
  public final void clear() {
    zzba.zza(iterator());
  }

  @Override
  public final boolean containsAll(Collection collection) {
    return this.zzb.keySet().containsAll(collection);
  }

  @Override
  public final boolean equals(@CheckForNull Object obj) {
    return this == obj || this.zzb.keySet().equals(obj);
  }

  @Override
  public final int hashCode() {
    return this.zzb.keySet().hashCode();
  }

  @Override
  public final Iterator iterator() {
    return new zzp(this, this.zzb.entrySet().iterator());
  }

  @Override
  public final boolean remove(@CheckForNull Object obj) {
    Collection collection = (Collection) this.zzb.remove(obj);
    if (collection == null) {
      return false;
    }
    // A missing key returns false, and so does a key whose collection was empty: that key is still
    // removed, but a size of 0 leaves the count unchanged.
    int size = collection.size();
    collection.clear();
    zzw.zzj(this.zza, zzw.zzd(this.zza) - size);
    return size > 0;
  }
}
