// Stand-in for the TensorFlow Lite Tensor (the interpreter's native runtime is not to be had here):
// only the shape, which is all ModelLoader asks of a tensor.
package org.tensorflow.lite;

public final class Tensor {
    private final int[] shape;

    Tensor(int[] shape) {
        this.shape = shape;
    }

    public int[] shape() {
        return shape.clone();
    }
}
