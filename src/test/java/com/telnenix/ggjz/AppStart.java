/*
 * Starts StubServer and points the app at it through the ggjz.server property, then builds
 * LoginActivity through its lifecycle. It runs the main looper, prints every shown text, and draws
 * the decor view into a PNG. The server is stopped in a finally block whether or not these steps
 * succeed.
 */
package com.telnenix.ggjz;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The app's start here: the school-server stand-in plus the launcher activity under Robolectric.
 * Run by ./start (not part of the test suite): prints the visible texts and writes target/start/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        // The port comes from the "port" system property and is 0 when that property is unset or
        // not a number.
        StubServer server = StubServer.start(Integer.getInteger("port", 0));
        // Set before the activity is built so the app sees the address when it starts.
        System.setProperty("ggjz.server", server.baseUrl());
        try {
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // Runs the tasks posted to the main looper so the screen is settled before it is read
            // and drawn.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + activity.getClass().getSimpleName() + " (server " + server.baseUrl() + ")");
            printTexts(root);
            // The bitmap size comes from the laid-out decor view. The native graphics mode makes
            // draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory; mkdirs creates target/start if it is
            // missing.
            File png = new File("target/start/screen.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screen written to " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // isShown is false if this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty text falls back to the hint, so blank input fields still print their
            // prompt.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        // Children are visited in order after their parent, giving a depth-first listing.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
