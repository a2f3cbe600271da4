// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served by the registry): reads an .svga file (a zip in the
// 1.x format, zlib data in 2.x) off the main thread and hands back the images it holds, in file order.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private static final SVGAParser SHARED = new SVGAParser();
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A};

    public static SVGAParser shareParser() {
        return SHARED;
    }

    /**
     * The cacheKey argument is never read in this stub, and nothing is cached; in SVGAPlayer it
     * keys the cache the parsed file is kept under.
     */
    public void decodeFromInputStream(final InputStream inputStream, final String cacheKey, final ParseCompletion callback,
                                      final boolean closeInputStream) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            SVGAVideoEntity entity = null;
            try {
                entity = decode(readAll(inputStream));
            } catch (IOException | RuntimeException e) {
                entity = null;
            } finally {
                if (closeInputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                        // already closed
                    }
                }
            }
            final SVGAVideoEntity result = entity;
            main.post(() -> {
                if (result != null && !result.images.isEmpty()) callback.onComplete(result);
                else callback.onError();
            });
        }).start();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static SVGAVideoEntity decode(byte[] data) throws IOException {
        SVGAVideoEntity entity = new SVGAVideoEntity();
        if (data.length > 4 && data[0] == 'P' && data[1] == 'K') {
            try (ZipInputStream zip = new ZipInputStream(new java.io.ByteArrayInputStream(data))) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    if (entry.isDirectory() || entry.getName().endsWith(".spec")) continue;
                    addImage(entity, readAll(zip));
                }
            }
            return entity;
        }
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
                out.write(buf, 0, n);
            }
        } catch (java.util.zip.DataFormatException e) {
            throw new IOException(e);
        } finally {
            inflater.end();
        }
        byte[] movie = out.toByteArray();
        // Images are found here by scanning the inflated bytes for PNG signatures up to each IEND
        // chunk. SVGAPlayer instead parses the movie's sprite and frame data, and it takes the fps
        // from the file, which this stub leaves at its default.
        for (int i = indexOf(movie, PNG, 0); i >= 0; i = indexOf(movie, PNG, i + PNG.length)) {
            int end = indexOf(movie, new byte[]{'I', 'E', 'N', 'D'}, i);
            if (end < 0) break;
            byte[] png = new byte[end + 8 - i];
            System.arraycopy(movie, i, png, 0, Math.min(png.length, movie.length - i));
            addImage(entity, png);
        }
        return entity;
    }

    private static void addImage(SVGAVideoEntity entity, byte[] bytes) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null) entity.images.add(bitmap);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
