package com.google.mlkit.vision.facemesh.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.odml.image.MlImage;
import com.google.mlkit.common.sdkinternal.ExecutorSelector;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.common.internal.MobileVisionBase;
import com.google.mlkit.vision.facemesh.FaceMesh;
import com.google.mlkit.vision.facemesh.FaceMeshDetector;
import com.google.mlkit.vision.facemesh.FaceMeshDetectorOptions;
import com.google.mlkit.zzmediapipe.zzoa;
import com.google.mlkit.zzmediapipe.zzob;
import com.google.mlkit.zzmediapipe.zzoc;
import com.google.mlkit.zzmediapipe.zzod;
import com.google.mlkit.zzmediapipe.zzpr;
import com.google.mlkit.zzmediapipe.zztl;
import com.google.mlkit.zzmediapipe.zzto;

import java.util.List;

/** Implementation of {@link FaceMeshDetector}. */
public final class FaceMeshDetectorImpl extends MobileVisionBase<List<FaceMesh>>
    implements FaceMeshDetector {
  /**
   * Built once from an unmodified builder and shared by every default detector.
   */
  static final FaceMeshDetectorOptions DEFAULT_OPTIONS = new FaceMeshDetectorOptions.Builder().build();

  FaceMeshDetectorImpl(FaceMeshDelegate detector, ExecutorSelector executorSelector,
                               FaceMeshDetectorOptions options, zztl logger) {
    // The executor for processing is whatever the selector returns for options.zzb(), so the
    // options decide where detection runs.
    super(detector, executorSelector.getExecutorToUse(options.zzb()));
    // Log the creation of the detector.
    zzod creationEvent = new zzod();
    creationEvent.zze(zzoa.TYPE_THICK);
    zzpr optionsInfo = new zzpr();
    // Records the options converted for logging and marks the creation as error-free before the
    // event is sent.
    optionsInfo.zzb(FaceMeshOptionsConverter.convert(options));
    optionsInfo.zzc(zzob.NO_ERROR);
    creationEvent.zzg(optionsInfo.zzd());
    // The event is wrapped with a count of 1 and tagged as an on-device face mesh creation.
    logger.zzd(zzto.zzg(creationEvent, 1), zzoc.ON_DEVICE_FACE_MESH_CREATE);
  }

  @Override
  public final Task<List<FaceMesh>> process(MlImage mlImage) {
    // Both process overloads go through processBase, which runs detection on the executor chosen
    // in the constructor.
    return super.processBase(mlImage);
  }

  @Override
  public final Task<List<FaceMesh>> process(InputImage image) {
    return super.processBase(image);
  }

  @Override
  public final int getDetectorType() {
    // Fixed code, independent of the options, reported to the base class.
    return 8;
  }
}
