// Stand-in for the canvas-recorder SDK's frame geometry (not served): called members only. The scene
// is the recorded view; the window is the scene rounded down to even sizes, as video frames need;
// the zoom size is the window divided by the level's divisor.
package com.smart.pen.core.model;

public class FrameSizeObject {
    public int sceneWidth;
    public int sceneHeight;
    public int windowWidth;
    public int windowHeight;
    public int zoomWidth;
    public int zoomHeight;

    public void initWindowSize() {
        windowWidth = sceneWidth & ~1;
        windowHeight = sceneHeight & ~1;
    }

    public void setWindowZoomSize(int divisor) {
        zoomWidth = windowWidth / Math.max(1, divisor);
        zoomHeight = windowHeight / Math.max(1, divisor);
    }
}
