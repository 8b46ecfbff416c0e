// Stand-in for the PDF viewer com.github.barteksc.pdfviewer.PDFView (2.x API; the real one
// renders with native pdfium, which cannot load here): called members only. It opens the real
// file and takes the page count from the PDF itself (the page tree's /Count, else the number of
// /Type /Page objects, object streams included), but draws only a plain placeholder naming the
// page. Pages count from 1, as the app's screens count them; a horizontal swipe turns the page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class PDFView extends View {
    private static final String TAG = "PDFView";
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern PAGES = Pattern.compile("/Type\\s*/Pages(?![A-Za-z])");
    private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)");
    private static final Pattern STREAM = Pattern.compile("stream\\r?\\n");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int currentPage;
    private boolean swipe;
    private OnPageChangeListener pageChangeListener;
    private float downX;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * context.getResources().getDisplayMetrics().density);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Shows the given page across the view's width. */
    public void fitToWidth(int page) {
        if (pageCount > 0) {
            currentPage = Math.max(1, Math.min(page, pageCount));
            invalidate();
        }
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private boolean enableSwipe = true;
        private OnRenderListener onRender;
        private OnPageChangeListener onPageChange;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            enableSwipe = enable;
            return this;
        }

        public Configurator onRender(OnRenderListener listener) {
            onRender = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        /**
         * Counts pages and calls both listeners before load() returns, unlike the library, which
         * decodes the document on a background task and reports later; a file that fails to open
         * only logs here and fires neither listener.
         */
        public void load() {
            swipe = enableSwipe;
            pageChangeListener = onPageChange;
            try {
                pageCount = countPages(file);
            } catch (IOException e) {
                Log.e(TAG, "cannot open " + file, e);
                pageCount = 0;
            }
            currentPage = pageCount == 0 ? 0 : Math.max(1, Math.min(defaultPage, pageCount));
            invalidate();
            if (pageCount == 0) {
                return;
            }
            if (onPageChange != null) {
                onPageChange.onPageChanged(currentPage, pageCount);
            }
            if (onRender != null) {
                onRender.onInitiallyRendered(pageCount, getWidth(), getHeight());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));
        paint.setColor(Color.DKGRAY);
        String text = pageCount == 0 ? "PDF" : "PDF " + currentPage + " / " + pageCount;
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipe || pageCount == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            int page = currentPage;
            if (dx < -getWidth() / 5f && currentPage < pageCount) {
                page++;
            } else if (dx > getWidth() / 5f && currentPage > 1) {
                page--;
            }
            if (page != currentPage) {
                currentPage = page;
                invalidate();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageChanged(currentPage, pageCount);
                }
            }
        }
        return true;
    }

    /**
     * The root page tree node's /Count (the largest, should a file hold several revisions);
     * without one, the number of page objects.
     */
    static int countPages(File file) throws IOException {
        List<String> texts = new ArrayList<String>();
        String raw = new String(readAll(file), LATIN1);
        int header = raw.indexOf("%PDF");
        if (header < 0 || header > 1024) {
            throw new IOException("not a PDF");
        }
        texts.add(raw);
        if (raw.contains("/ObjStm")) {
            texts.addAll(inflateStreams(raw));
        }
        int rootCount = -1;
        int pages = 0;
        for (String text : texts) {
            Matcher m = PAGES.matcher(text);
            while (m.find()) {
                int start = text.lastIndexOf("<<", m.start());
                int end = text.indexOf(">>", m.end());
                if (start < 0 || end < 0) {
                    continue;
                }
                String dict = text.substring(start, end);
                Matcher count = COUNT.matcher(dict);
                if (!dict.contains("/Parent") && count.find()) {
                    rootCount = Math.max(rootCount, Integer.parseInt(count.group(1)));
                }
            }
            Matcher page = PAGE.matcher(text);
            while (page.find()) {
                pages++;
            }
        }
        return rootCount >= 0 ? rootCount : pages;
    }

    private static List<String> inflateStreams(String raw) {
        List<String> result = new ArrayList<String>();
        Matcher m = STREAM.matcher(raw);
        while (m.find()) {
            int end = raw.indexOf("endstream", m.end());
            if (end < 0) {
                break;
            }
            byte[] data = raw.substring(m.end(), end).getBytes(LATIN1);
            Inflater inflater = new Inflater();
            inflater.setInput(data);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            try {
                while (!inflater.finished()) {
                    int n = inflater.inflate(buffer);
                    if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                        break;
                    }
                    out.write(buffer, 0, n);
                }
                result.add(new String(out.toByteArray(), LATIN1));
            } catch (DataFormatException e) {
                // not a Flate stream
            } finally {
                inflater.end();
            }
        }
        return result;
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
