// Stand-in for the TensorFlow Lite Interpreter: the native runtime and the model weights are not to
// be had here, so the model buffer is not read. It takes one float32 RGB image
// [1, 224, 224, 3] and answers one box [1, 1, 4]: the bounds ([top, left, bottom, right], 0..1) of
// the pixels at least as bright as the image's mean brightness.
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public final class Interpreter {
    private static final int SIZE = 224;

    private final Tensor input = new Tensor(new int[] {1, SIZE, SIZE, 3});
    private final Tensor output = new Tensor(new int[] {1, 1, 4});

    public Interpreter(ByteBuffer model) {
    }

    /**
     * Both getters return their one tensor for any index here, unlike TensorFlow Lite, which
     * throws IllegalArgumentException for an invalid index.
     */
    public Tensor getInputTensor(int index) {
        return input;
    }

    public Tensor getOutputTensor(int index) {
        return output;
    }

    public void run(Object inputData, Object outputData) {
        FloatBuffer rgb = ((ByteBuffer) inputData).duplicate().order(((ByteBuffer) inputData).order()).asFloatBuffer();
        float[] brightness = new float[SIZE * SIZE];
        double sum = 0;
        for (int i = 0; i < brightness.length; i++) {
            brightness[i] = (rgb.get(3 * i) + rgb.get(3 * i + 1) + rgb.get(3 * i + 2)) / 3f;
            sum += brightness[i];
        }
        double mean = sum / brightness.length;
        int top = SIZE, left = SIZE, bottom = -1, right = -1;
        for (int i = 0; i < brightness.length; i++) {
            if (brightness[i] < mean) continue;
            int y = i / SIZE, x = i % SIZE;
            top = Math.min(top, y);
            left = Math.min(left, x);
            bottom = Math.max(bottom, y);
            right = Math.max(right, x);
        }
        float[] box = ((float[][][]) outputData)[0][0];
        box[0] = top / (float) SIZE;
        box[1] = left / (float) SIZE;
        box[2] = (bottom + 1) / (float) SIZE;
        box[3] = (right + 1) / (float) SIZE;
    }
}
