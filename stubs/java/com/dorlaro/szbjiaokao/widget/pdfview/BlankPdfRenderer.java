// Stand-in for the platform's android.graphics.pdf.PdfRenderer, which cannot run on the JVM (no pdfium).
// PDFView picks it only when the platform renderer fails to start. It reads the page count and each
// page's /MediaBox from the file (also inside compressed object streams) and leaves the pages blank white.
package com.dorlaro.szbjiaokao.widget.pdfview;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

class BlankPdfRenderer extends PDFView.Renderer {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    /**
     * Accepts any readable file, even one that is not a PDF or has no pages, where PdfRenderer
     * throws IOException.
     */
    BlankPdfRenderer(File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        String raw = new String(bytes, StandardCharsets.ISO_8859_1);
        List<String> texts = new ArrayList<>();
        texts.add(raw);
        Matcher objStm = Pattern.compile("/Type\\s*/ObjStm").matcher(raw);
        while (objStm.find()) {
            int start = raw.indexOf("stream", objStm.end()) + 6;
            start += raw.startsWith("\r\n", start) ? 2 : 1;
            try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(bytes, start, bytes.length - start))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                texts.add(out.toString("ISO-8859-1"));
            } catch (IOException e) {
                // not a deflated stream: no pages in it
            }
        }
        int[] fallback = {612, 792};
        for (int i = texts.size() - 1; i >= 0; i--) {
            Matcher first = BOX.matcher(texts.get(i));
            fallback = first.find() ? size(first) : fallback;
        }
        List<int[]> sizes = new ArrayList<>();
        for (String t : texts) {
            Matcher page = PAGE.matcher(t);
            while (page.find()) {
                // the page's own dictionary, else the inherited (first) MediaBox
                Matcher box = BOX.matcher(t.substring(dictStart(t, page.start()), dictEnd(t, page.end())));
                sizes.add(box.find() ? size(box) : fallback);
            }
        }
        widths = new int[sizes.size()];
        heights = new int[sizes.size()];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = sizes.get(i)[0];
            heights[i] = sizes.get(i)[1];
        }
    }

    /**
     * The size is the difference of the MediaBox corners, rounded: [0 0 595.28 841.89] gives 595
     * by 842. /Rotate is not read, so a rotated page keeps its unrotated size, unlike the platform
     * renderer.
     */
    private static int[] size(Matcher m) {
        float[] v = new float[4];
        for (int i = 0; i < 4; i++) {
            v[i] = Float.parseFloat(m.group(i + 1));
        }
        return new int[]{Math.round(Math.abs(v[2] - v[0])), Math.round(Math.abs(v[3] - v[1]))};
    }

    private static int dictStart(String t, int i) {
        for (int depth = 0; i > 0; i--) {
            if (t.startsWith(">>", i - 1)) {
                depth++;
                i--;
            } else if (t.startsWith("<<", i - 1) && depth-- == 0) {
                return i - 1;
            }
        }
        return 0;
    }

    private static int dictEnd(String t, int i) {
        for (int depth = 0; i < t.length() - 1; i++) {
            if (t.startsWith("<<", i)) {
                depth++;
                i++;
            } else if (t.startsWith(">>", i) && depth-- == 0) {
                return i + 2;
            }
        }
        return t.length();
    }

    @Override
    void render(int page, Bitmap bitmap) {
        // PDFView has filled the bitmap white: a blank page
    }

    /**
     * Releases nothing, and a second call does not throw as PdfRenderer's does.
     */
    @Override
    void close() {
    }
}
