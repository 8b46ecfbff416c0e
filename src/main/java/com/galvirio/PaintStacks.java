/*
 * Stack of the strokes drawn on the tablet canvas (LcqDesignView pushes each finished stroke and
 * empties the stack when the canvas is cleared), so a recreated canvas can have its latest strokes
 * drawn again.
 */
package com.galvirio;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class PaintStacks {
    private static PaintStacks instance;

    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();

    public static synchronized PaintStacks getInstance() {
        if (instance == null) {
            instance = new PaintStacks();
        }
        return instance;
    }

    /**
     * Copies both arguments, so the caller may reuse them for the next stroke.
     */
    public synchronized void push(Path path, Paint paint) {
        paths.add(new Path(path));
        paints.add(new Paint(paint));
    }

    public synchronized void clear() {
        paths.clear();
        paints.clear();
    }

    /**
     * Draws the top depth strokes of the stack onto canvas, oldest first; fewer when the stack is
     * smaller.
     */
    public synchronized void drawCanvasAsIdPath(Canvas canvas, int depth) {
        for (int i = Math.max(0, paths.size() - depth); i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }
}
