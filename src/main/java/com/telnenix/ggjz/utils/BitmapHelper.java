/*
 * Image helpers that run Android bitmaps through OpenCV and BitmapFactory. They crop to detected
 * edges, decode files at a reduced size, sharpen, convert colour, adjust brightness and save as
 * JPEG. Each OpenCV method copies the bitmap into a Mat, processes it in place, and copies it back
 * into a new RGB_565 bitmap, so the input bitmap is never modified.
 */
package com.telnenix.ggjz.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Rect;
import org.opencv.imgproc.Imgproc;

public class BitmapHelper {

    /**
     * Returns a crop of the input around the union of all edge contours, with a margin. It returns
     * the input itself when no contour is found or the crop fails.
     */
    public static Bitmap AutoCrop(Bitmap map) {
        Bitmap ret;
        Rect temp;

        Mat imgSource = new Mat();
        org.opencv.android.Utils.bitmapToMat(map,imgSource);
        Imgproc.cvtColor(imgSource, imgSource, Imgproc.COLOR_RGBA2GRAY);
        // Both Canny thresholds are 50, so every gradient at or above 50 counts as an edge.
        Imgproc.Canny(imgSource, imgSource, 50, 50);
        Mat mat = new Mat();
        List<MatOfPoint> list = new ArrayList<>() ;
        // RETR_EXTERNAL keeps only outermost contours, so edges nested inside an object add no
        // boxes of their own.
        Imgproc.findContours(imgSource, list, mat, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);
        if (list.size() == 0) {
            ret = map;
        }else {
            // The union box starts from the first contour's box. The loop then revisits index 0,
            // which cannot change it.
            temp = Imgproc.boundingRect(list.get(0));
            int imgWidth = map.getWidth();
            int imgHeight = map.getHeight();

            int minX = temp.x;
            int minY = temp.y;
            int maxX = minX + temp.width;
            int maxY = minY + temp.height;
            for (int i = 0; i < list.size(); i++) {
                Rect rect = Imgproc.boundingRect(list.get(i));
                int height = rect.x<rect.y ? rect.height : rect.height;
                int width = rect.x<rect.y ? rect.width : rect.width;
                int x = rect.x<rect.y ? rect.x : rect.x;
                int y = rect.x<rect.y ? rect.y : rect.y;
                int currentMaxX = x + width;
                int currentMaxY = y + height;

                if (x < minX) {
                    minX = x;
                }
                if (y < minY) {
                    minY = y;
                }
                if (currentMaxX > maxX) {
                    maxX = currentMaxX;
                }
                if (currentMaxY > maxY) {
                    maxY = currentMaxY;
                }
            }
            // The margin is 25 px on the left and top and 50 px on the right and bottom, clamped
            // to the image. For example, a 1000x800 image with a union box from (100,10) to
            // (960,700) becomes (75,0) to (1000,750), giving a 925x750 crop.
            if (minX - 25<0){
                minX = 0;
            }else{
                minX = minX - 25;
            }
            if (minY - 25<0){
                minY = 0;
            }else{
                minY = minY - 25;
            }

            if (maxX + 50> imgWidth){
                maxX = imgWidth;
            }else{
                maxX = maxX + 50;
            }
            if (maxY + 50 > imgHeight ){
                maxY = imgHeight;
            }else{
                maxY = maxY + 50;
            }


            int width = maxX - minX;
            int height = maxY - minY;

            // If the box still runs past an edge, that axis falls back to the full image span
            // starting at 0.
            if (minX + width > imgWidth ) {
                minX = 0;
                width = imgWidth;
            }
            if (minY + height > imgHeight ) {
                minY = 0;
                height = imgHeight;
            }

            // Any failure from createBitmap, such as an out-of-range rectangle, is swallowed and
            // the uncropped input is returned.
            try {
                ret = Bitmap.createBitmap(map, minX, minY, width, height);
            } catch (Exception e) {
                ret = map;
            }
        }
        for (MatOfPoint contour : list) {
            contour.release();
        }
        mat.release();
        imgSource.release();
        return ret;
    }

    /**
     * Two-pass decode. The first pass only reads the dimensions, and the second decodes at the
     * sample size derived from them. RGB_565 uses 2 bytes per pixel instead of 4.
     */
    public static Bitmap zoomImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // With inJustDecodeBounds set, no pixels are allocated; only outWidth and outHeight are
        // filled.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap;
    }

    /**
     * Picks an integer subsample factor from the side that overflows an 800x600 box the most. For
     * example, 3200x1800 has an aspect ratio of 1.78, which is above 1.33, so the factor is
     * 3200/800 = 4. Integer division truncates: 1000x700 gives 1, so it is decoded at full size.
     */
    private static int calculateInSampleSize(int dataW, int dataH) {
        // 指定图片压缩的目标宽、高
        int expectW = 800;
        int expectH = 600;
        int inSize = 1;

        // 只有原图的宽或高大于目标宽高时，才进行压缩
        if(dataW > expectW || dataH > expectH) {
            // 按照宽高比例来算压缩系数
            float dataRate = (float)dataW / (float)dataH;
            float expectRate = (float)expectW / (float)expectH;

            // 原图比目标更宽：按宽度计算
            if(dataRate > expectRate) {
                if(dataW > expectW)
                    inSize = dataW / expectW;
            }
            // 原图比目标更高：按高度计算
            else if(dataRate < expectRate) {
                if(dataH > expectH)
                    inSize = dataH / expectH;
            }
            else
                inSize = dataW / expectW;
        }

        return inSize;
    }

    /**
     * Writes JPEG at quality 100. Errors are only printed, so callers get no signal of failure.
     * The stream is always closed in finally.
     */
    public static void saveBitmapFile(String filePath, Bitmap bitmap) {
        File file = new File(filePath);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Bitmap sharpenImage(Bitmap bitmap) {

        Mat src = new Mat(bitmap.getHeight(),bitmap.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(bitmap,src);

        Mat kernel = new Mat(3, 3, CvType.CV_16SC1);
        // Sharpening kernel: centre 5, four neighbours -1, corners 0. The weights sum to 1, so
        // flat regions keep their value while edges are amplified.
        kernel.put(0, 0, 0.0, -1.0, 0.0, -1.0, 5.0, -1.0, 0.0, -1.0, 0.0);
        // Using depth src.depth() keeps 8-bit output, so results are saturated to 0..255.
        Imgproc.filter2D(src, src, src.depth(), kernel);

        Bitmap processedImage = Bitmap.createBitmap(src.cols(), src.rows(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(src, processedImage);
        return processedImage;
    }

    public static Bitmap changeToGrayImage(Bitmap bitmap) {

        Mat src = new Mat(bitmap.getHeight(),bitmap.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(bitmap,src);
        Imgproc.cvtColor(src, src, Imgproc.COLOR_RGBA2GRAY);

        Bitmap processedImage = Bitmap.createBitmap(src.cols(), src.rows(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(src, processedImage);
        return processedImage;
    }

    /**
     * Adds value to every channel, with the gain left at 1.
     */
    public static Bitmap increaseBrightness(Bitmap bitmap, int value) {
        return increaseBrightness(bitmap, 1, value);
    }

    private static Bitmap increaseBrightness(Bitmap bitmap, double alpha, double beta) {
        Mat src = new Mat(bitmap.getHeight(),bitmap.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(bitmap,src);

        // Each channel becomes alpha*v + beta, saturated to 0..255, with the type kept. For
        // example, alpha 1.3, beta 20 and v=100 give 150. The RGB_565 output drops the alpha
        // channel.
        src.convertTo(src, -1, alpha, beta);

        Bitmap result = Bitmap.createBitmap(src.cols(), src.rows(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(src, result);
        return result;
    }

    /**
     * Sharpens first, then applies gain 1.3 plus the offset to the sharpened copy.
     */
    public static Bitmap sharpenAndIncreaseBrightness(Bitmap bitmap, int value) {
        Bitmap sharpenBitmap = BitmapHelper.sharpenImage(bitmap);
        return increaseBrightness(sharpenBitmap, 1.3, value);
    }
}
