// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer): the library is not served by a registry the
// build uses in the API the app calls. Pages are rendered with the framework's android.graphics.pdf.PdfRenderer:
// the current page is drawn into a Bitmap shown by this view; a swipe changes page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfRenderer;
import android.graphics.pdf.content.PdfPageGotoLinkContent;
import android.graphics.pdf.content.PdfPageLinkContent;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.link.DefaultLinkHandler;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** Shows one page of a PDF file at a time, fitted to the view. */
public class PDFView extends View {

    private static final String TAG = "PDFView";

    private ParcelFileDescriptor fileDescriptor;
    private PdfRenderer renderer;
    private Bitmap pageBitmap;
    private float pageScale = 1f;
    private float pageLeft;
    private float pageTop;
    private int pageCount;
    private int currentPage;

    private boolean swipeEnabled = true;
    private boolean swipeHorizontal;
    private boolean doubleTapEnabled = true;
    private boolean pageFling = true;
    private DefaultLinkHandler linkHandler;

    private float zoom = 1f;
    private float zoomX;
    private float zoomY;
    private boolean flung;
    private float downX;
    private float downY;

    private final GestureDetector gestureDetector;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!swipeEnabled || !pageFling) {
                    return false;
                }
                float velocity = swipeHorizontal ? velocityX : velocityY;
                if (Math.abs(velocity) < 500) {
                    return false;
                }
                flung = true;
                jumpTo(velocity < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!doubleTapEnabled) {
                    return false;
                }
                zoom = zoom == 1f ? 2f : 1f;
                zoomX = e.getX();
                zoomY = e.getY();
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return handleLinkTap(e.getX(), e.getY());
            }
        });
    }

    /** Starts configuring the display of a PDF file; call load() at the end. */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Number of pages of the loaded document (0 before load). */
    public int getPageCount() {
        return pageCount;
    }

    /** Index (0-based) of the page shown. */
    public int getCurrentPage() {
        return currentPage;
    }

    /** Shows the given page (0-based) if it exists. */
    public void jumpTo(int page) {
        if (renderer == null || page < 0 || page >= pageCount) {
            return;
        }
        currentPage = page;
        zoom = 1f;
        renderCurrentPage();
    }

    private void load(Configurator configurator) {
        recycle();
        swipeEnabled = configurator.enableSwipe;
        swipeHorizontal = configurator.swipeHorizontal;
        doubleTapEnabled = configurator.enableDoubletap;
        pageFling = configurator.pageFling;
        linkHandler = configurator.linkHandler;
        try {
            fileDescriptor = ParcelFileDescriptor.open(configurator.file, ParcelFileDescriptor.MODE_READ_ONLY);
            String password = configurator.password;
            if (password != null && !password.isEmpty() && Build.VERSION.SDK_INT >= 35) {
                renderer = new PdfRenderer(fileDescriptor, new LoadParams.Builder().setPassword(password).build());
            } else {
                renderer = new PdfRenderer(fileDescriptor);
            }
            pageCount = renderer.getPageCount();
            currentPage = Math.max(0, Math.min(configurator.defaultPage, pageCount - 1));
            renderCurrentPage();
        } catch (Exception | LinkageError e) {
            // The library reports load errors to an error listener and does not throw.
            Log.e(TAG, "load pdf error", e);
            recycle();
        }
    }

    /** Renders the current page into a Bitmap fitted inside the view. */
    private void renderCurrentPage() {
        if (renderer == null || getWidth() == 0 || getHeight() == 0) {
            invalidate();
            return;
        }
        PdfRenderer.Page page = renderer.openPage(currentPage);
        try {
            pageScale = Math.min((float) getWidth() / page.getWidth(), (float) getHeight() / page.getHeight());
            int width = Math.max(1, Math.round(page.getWidth() * pageScale));
            int height = Math.max(1, Math.round(page.getHeight() * pageScale));
            if (pageBitmap != null) {
                pageBitmap.recycle();
            }
            pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            pageBitmap.eraseColor(Color.WHITE);
            page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pageLeft = (getWidth() - width) / 2f;
            pageTop = (getHeight() - height) / 2f;
        } finally {
            page.close();
        }
        invalidate();
    }

    /** Hands a tapped link of the current page to the link handler (links are readable from API 35). */
    private boolean handleLinkTap(float x, float y) {
        if (linkHandler == null || renderer == null || Build.VERSION.SDK_INT < 35) {
            return false;
        }
        float px = ((x - zoomX) / zoom + zoomX - pageLeft) / pageScale;
        float py = ((y - zoomY) / zoom + zoomY - pageTop) / pageScale;
        List<PdfPageLinkContent> links = Collections.emptyList();
        List<PdfPageGotoLinkContent> gotoLinks = Collections.emptyList();
        PdfRenderer.Page page = renderer.openPage(currentPage);
        try {
            links = page.getLinkContents();
            gotoLinks = page.getGotoLinks();
        } catch (Exception | LinkageError e) {
            Log.e(TAG, "cannot read links", e);
        } finally {
            page.close();
        }
        for (PdfPageLinkContent link : links) {
            if (contains(link.getBounds(), px, py)) {
                linkHandler.handleUri(link.getUri());
                return true;
            }
        }
        for (PdfPageGotoLinkContent link : gotoLinks) {
            if (contains(link.getBounds(), px, py)) {
                linkHandler.handlePage(link.getDestination().getPageNumber());
                return true;
            }
        }
        return false;
    }

    private static boolean contains(List<RectF> bounds, float x, float y) {
        for (RectF r : bounds) {
            if (r.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            flung = false;
            downX = event.getX();
            downY = event.getY();
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !flung && swipeEnabled && zoom == 1f) {
            // A slow drag over a third of the view also turns the page.
            float distance = swipeHorizontal ? event.getX() - downX : event.getY() - downY;
            float size = swipeHorizontal ? getWidth() : getHeight();
            if (size > 0 && Math.abs(distance) > size / 3) {
                jumpTo(distance < 0 ? currentPage + 1 : currentPage - 1);
                handled = true;
            }
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderCurrentPage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageBitmap == null) {
            return;
        }
        canvas.save();
        canvas.scale(zoom, zoom, zoomX, zoomY);
        canvas.drawBitmap(pageBitmap, pageLeft, pageTop, null);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    private void recycle() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (fileDescriptor != null) {
            try {
                fileDescriptor.close();
            } catch (Exception e) {
                Log.e(TAG, "close", e);
            }
            fileDescriptor = null;
        }
        if (pageBitmap != null) {
            pageBitmap.recycle();
            pageBitmap = null;
        }
        pageCount = 0;
        currentPage = 0;
        zoom = 1f;
    }

    /** Display options of a document, applied by load(). */
    public class Configurator {

        private final File file;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal;
        private boolean enableDoubletap = true;
        private boolean pageFling = true;
        private int defaultPage;
        private String password;
        private DefaultLinkHandler linkHandler;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator pageFling(boolean pageFling) {
            this.pageFling = pageFling;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator linkHandler(DefaultLinkHandler linkHandler) {
            this.linkHandler = linkHandler;
            return this;
        }

        /** Opens the file and shows the default page. */
        public void load() {
            PDFView.this.load(this);
        }
    }
}
