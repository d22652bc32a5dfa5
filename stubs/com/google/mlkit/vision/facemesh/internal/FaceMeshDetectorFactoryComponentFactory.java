/*
 * Stand-in for the unserved ML Kit face-mesh library's internal component factory that
 * FaceMeshRegistrar registers: builds the FaceMeshDetectorFactory from the
 * registered FaceMeshDetectorMap and ML Kit's ExecutorSelector.
 */
package com.google.mlkit.vision.facemesh.internal;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.ExecutorSelector;

final class FaceMeshDetectorFactoryComponentFactory implements ComponentFactory<FaceMeshDetectorFactory> {
    static final FaceMeshDetectorFactoryComponentFactory INSTANCE = new FaceMeshDetectorFactoryComponentFactory();

    private FaceMeshDetectorFactoryComponentFactory() {
    }

    @Override
    public FaceMeshDetectorFactory create(ComponentContainer container) {
        return new FaceMeshDetectorFactory(
                container.get(FaceMeshDetectorMap.class), container.get(ExecutorSelector.class));
    }
}
