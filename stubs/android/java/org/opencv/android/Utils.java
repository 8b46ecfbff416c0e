// Stand-in for OpenCV's Android helper org.opencv.android.Utils (not in the served openpnp jar):
// called members only, converting Bitmap pixels to and from a Mat of the served OpenCV.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    /**
     * Fills mat with the bitmap's pixels as RGBA bytes (CV_8UC4, rows = height).
     */
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] bytes = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int argb = pixels[i];
            bytes[i * 4] = (byte) (argb >> 16);
            bytes[i * 4 + 1] = (byte) (argb >> 8);
            bytes[i * 4 + 2] = (byte) argb;
            bytes[i * 4 + 3] = (byte) (argb >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, bytes);
    }

    /**
     * Writes mat (CV_8UC1 gray, CV_8UC3 RGB or CV_8UC4 RGBA) into a bitmap of the same size.
     */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        int width = mat.cols();
        int height = mat.rows();
        int channels = mat.channels();
        if (mat.depth() != CvType.CV_8U || (channels != 1 && channels != 3 && channels != 4)
                || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            throw new IllegalArgumentException("need an 8-bit 1/3/4-channel Mat of the bitmap's size, got "
                    + mat + " for " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
        Mat source = mat.isContinuous() ? mat : mat.clone();
        byte[] bytes = new byte[width * height * channels];
        source.get(0, 0, bytes);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int r, g, b, a = 255;
            if (channels == 1) {
                r = g = b = bytes[i] & 0xff;
            } else {
                r = bytes[i * channels] & 0xff;
                g = bytes[i * channels + 1] & 0xff;
                b = bytes[i * channels + 2] & 0xff;
                if (channels == 4) {
                    a = bytes[i * 4 + 3] & 0xff;
                }
            }
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
