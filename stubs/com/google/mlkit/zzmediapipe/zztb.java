/*
 * Stand-in for the unserved ML Kit face-mesh library (obfuscated internal type the app's
 * com/google/mlkit files use but do not hold). Written from those callers only: it has exactly the
 * members they use.
 */
package com.google.mlkit.zzmediapipe;

import com.google.mlkit.vision.facemesh.FaceMesh;
import java.util.List;

/** Result of one face-mesh delegate call: the meshes found. */
public final class zztb {
  private final List<FaceMesh> zza;

  public zztb(List<FaceMesh> meshes) {
    this.zza = meshes;
  }
}
