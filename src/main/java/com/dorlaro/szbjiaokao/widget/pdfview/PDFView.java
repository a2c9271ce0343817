/*
 * Shows a PDF as one tall child view in a ScrollView: pages stacked vertically, scaled to the view
 * width with a gap between them, and only pages overlapping the viewport rendered.
 * Configurator.load copies the stream to a temp file, opens a Renderer and posts show to the UI
 * thread. show swaps the renderer and makes Pages re-measure, which rebuilds the shared tops array
 * that onDraw, onLayout and pageChanged read. Bitmaps are cached per page, dropped when a page
 * leaves the viewport or the width changes, and the renderer is closed on detach or replacement.
 */
package com.dorlaro.szbjiaokao.widget.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ScrollView;

import com.dorlaro.szbjiaokao.widget.pdfview.listener.OnLoadCompleteListener;
import com.dorlaro.szbjiaokao.widget.pdfview.listener.OnLongPressListener;
import com.dorlaro.szbjiaokao.widget.pdfview.listener.OnPageChangeListener;
import com.dorlaro.szbjiaokao.widget.pdfview.util.FitPolicy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * PDF 视图：页面纵向排列、按宽度适配、可滚动，只绘制可见的页。
 * 页面由平台的 PdfRenderer 绘制；平台渲染器不能运行的环境（如 JVM）若带有 BlankPdfRenderer 替身则用替身。
 */
public class PDFView extends ScrollView {

    /** 页面尺寸（点）与绘制 */
    abstract static class Renderer {
        /**
         * Page sizes in PDF points, one entry per page, filled by subclass constructors; onMeasure
         * divides by widths, so none may be zero.
         */
        int[] widths, heights;

        abstract void render(int page, Bitmap bitmap);

        abstract void close();
    }

    private final Pages pages;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Rendered page bitmaps keyed by page index; onDraw keeps entries only for pages that
     * overlapped the viewport at its last run.
     */
    private final SparseArray<Bitmap> bitmaps = new SparseArray<>();
    private Renderer renderer;
    private Configurator config;
    // 每页顶部的 y（像素），最后一项为总高度加一个间距
    private int[] tops = new int[1];
    /**
     * space is the page gap in pixels; currentPage -1 means no page reported since the last load,
     * which onLayout takes as the cue to scroll to the default page.
     */
    private int space, currentPage = -1;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new Pages(context);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        pages.invalidate();
        pageChanged();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 加载后的第一次布局：滚到默认页
        if (currentPage < 0 && tops.length > 1) {
            // tops.length - 2 is the last page index, so a default page past the end clamps to it:
            // 3 pages give tops of length 4 and a clamp to page 2.
            scrollTo(0, tops[Math.min(config.defaultPage, tops.length - 2)]);
            pageChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        bitmaps.clear();
    }

    // 当前页：视图中线所在的页
    private void pageChanged() {
        if (tops.length < 2) {
            return;
        }
        // Walks tops while the next page starts at or above the view's middle line; the page + 2
        // bound stops at the last page. With tops {0, 1000, 2000, 3000} and the middle at 1500 it
        // stops at page 1.
        int y = getScrollY() + getHeight() / 2, page = 0;
        while (page + 2 < tops.length && tops[page + 1] <= y) {
            page++;
        }
        if (page != currentPage) {
            currentPage = page;
            if (config.onPageChange != null) {
                config.onPageChange.onPageChanged(page, tops.length - 1);
            }
        }
    }

    /**
     * Runs on the UI thread via post: swaps in the new document, drops old bitmaps and resets
     * currentPage so the next layout scrolls to the default page.
     */
    private void show(Renderer r, Configurator c) {
        if (renderer != null) {
            renderer.close();
        }
        renderer = r;
        config = c;
        bitmaps.clear();
        currentPage = -1;
        // dp to pixels, truncated: 8 dp at density 2.75 gives 22 px.
        space = (int) (c.spacing * getResources().getDisplayMetrics().density);
        pages.requestLayout();
        pages.invalidate();
        if (c.onLoad != null) {
            c.onLoad.loadComplete(r.widths.length);
        }
    }

    /**
     * Any RuntimeException or LinkageError from PdfRenderer leads to a reflective lookup of
     * BlankPdfRenderer in this package with a File constructor; if that lookup fails, the original
     * error is rethrown.
     */
    private static Renderer open(File file) throws IOException {
        try {
            return new PlatformRenderer(file);
        } catch (RuntimeException | LinkageError e) {
            // 平台渲染器在此不能运行（JVM 上没有 pdfium）：构建中带有替身时用替身
            try {
                return (Renderer) Class.forName(PDFView.class.getPackage().getName() + ".BlankPdfRenderer")
                        .getDeclaredConstructor(File.class).newInstance(file);
            } catch (ReflectiveOperationException none) {
                throw e;
            }
        }
    }

    private static class PlatformRenderer extends Renderer {
        private final PdfRenderer pdf;

        PlatformRenderer(File file) throws IOException {
            // PdfRenderer takes ownership of the descriptor and closes it in close().
            pdf = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            int n = pdf.getPageCount();
            widths = new int[n];
            heights = new int[n];
            // Each page is opened only to read its size and closed before the next, as PdfRenderer
            // allows one open page at a time.
            for (int i = 0; i < n; i++) {
                PdfRenderer.Page page = pdf.openPage(i);
                widths[i] = page.getWidth();
                heights[i] = page.getHeight();
                page.close();
            }
        }

        @Override
        void render(int i, Bitmap bitmap) {
            PdfRenderer.Page page = pdf.openPage(i);
            // Null clip and transform scale the page to fill the bitmap, whose size onDraw derives
            // from tops.
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
        }

        @Override
        void close() {
            pdf.close();
        }
    }

    /** 所有页面叠成的内容视图 */
    private class Pages extends View {

        Pages(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int n = renderer == null ? 0 : renderer.widths.length;
            tops = new int[n + 1];
            for (int i = 0; i < n; i++) {
                // Page height scales by width / page width in integer maths, plus the gap: a
                // 595x842 page at width 1080 gives 842*1080/595 = 1528 px.
                tops[i + 1] = tops[i] + renderer.heights[i] * width / renderer.widths[i] + space;
            }
            // The gap after the last page is left out of the height; with no document the height
            // is 0.
            setMeasuredDimension(width, n == 0 ? 0 : tops[n] - space);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Bitmaps were sized for the old width, so all are dropped and re-rendered at the next
            // draw.
            bitmaps.clear();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (renderer == null) {
                return;
            }
            int top = PDFView.this.getScrollY(), bottom = top + PDFView.this.getHeight();
            for (int i = 0; i + 1 < tops.length; i++) {
                Bitmap bitmap = bitmaps.get(i);
                // Overlap test against the viewport; each page's range runs to the next top and so
                // includes its trailing gap.
                if (tops[i] < bottom && tops[i + 1] > top) {
                    if (bitmap == null) {
                        // Height excludes the gap, matching the scaled page; the white fill is the
                        // page background the renderer draws over.
                        bitmap = Bitmap.createBitmap(getWidth(), tops[i + 1] - tops[i] - space, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        renderer.render(i, bitmap);
                        bitmaps.put(i, bitmap);
                    }
                    canvas.drawBitmap(bitmap, 0, tops[i], paint);
                } else if (bitmap != null) {
                    // Pages outside the viewport drop their bitmap, so memory tracks only visible
                    // pages.
                    bitmaps.remove(i);
                }
            }
        }
    }

    public class Configurator {
        private final InputStream stream;
        private int defaultPage, spacing;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /** 页间距（dp） */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        // 以下几项本视图不支持：始终纵向滚动、按宽度适配、不缩放、不响应长按
        public Configurator enableSwipe(boolean enable) { return this; }
        public Configurator swipeHorizontal(boolean horizontal) { return this; }
        public Configurator enableDoubletap(boolean enable) { return this; }
        public Configurator onLongPress(OnLongPressListener listener) { return this; }
        public Configurator enableAnnotationRendering(boolean enable) { return this; }
        public Configurator password(String password) { return this; }
        public Configurator scrollHandle(View handle) { return this; }
        public Configurator enableAntialiasing(boolean enable) { return this; }
        public Configurator autoSpacing(boolean autoSpacing) { return this; }
        public Configurator pageFitPolicy(FitPolicy policy) { return this; }
        public Configurator fitEachPage(boolean fitEachPage) { return this; }
        public Configurator pageSnap(boolean pageSnap) { return this; }
        public Configurator pageFling(boolean pageFling) { return this; }
        public Configurator nightMode(boolean nightMode) { return this; }

        /**
         * 把流复制到缓存目录的临时文件再打开（可在任意线程调用）；读取失败时抛出异常，
         * 打开后在主线程显示并回调 loadComplete。
         */
        public void load() {
            File file = null;
            try {
                file = File.createTempFile("pdf", ".pdf", getContext().getCacheDir());
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                // Copies in 8 KiB chunks until read returns -1 at end of stream.
                for (int n; (n = stream.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                out.close();
                stream.close();
                Renderer r = open(file);
                // View.post runs show on the UI thread, passing this Configurator so show can read
                // its settings and listeners.
                post(() -> show(r, this));
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                // 已打开的文件描述符仍可读
                if (file != null) {
                    file.delete();
                }
            }
        }
    }
}
