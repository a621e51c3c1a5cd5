/*
 * Collects form fields and files in insertion order, then streams them in one chunked POST. Text
 * parts come first, then each file part that overlaps the range, then the closing boundary. Files
 * are treated as one byte space laid end to end, and offset tracks where each one starts.
 * writeFile copies only the overlapping slice and reports progress against the range end. Every
 * setter must be called before upload().
 */
package com.iflytek.ichang.upload.service;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * multipart/form-data POST of form fields and files (to /do_file). setRange(start, end) sends only the
 * bytes start..end-1 of the files taken one after another, and says so in a Content-Range header, so
 * an interrupted upload goes on where it stopped. upload() answers the reply text, or null when the
 * server answers other than 200 or the listener cancels.
 */
public final class MultipartUploader {

    /**
     * Both the part delimiters and the closing line are built from this value, matching the
     * Content-Type header.
     */
    private static final String BOUNDARY = "--------httppost123";

    private final Map<String, String> formFields = new LinkedHashMap<String, String>();
    private final Map<String, File[]> fileFields = new LinkedHashMap<String, File[]>();
    private long rangeStart = 0L;
    /**
     * A negative end means the range runs to the end of the last file.
     */
    private long rangeEnd = -1L;
    private UploadProgressListener progressListener;

    public final void addFormField(String name, String value) {
        formFields.put(name, value);
    }

    /**
     * A second call with the same name replaces the earlier array, but the name keeps its original
     * position.
     */
    public final void addFile(String name, File... files) {
        fileFields.put(name, files);
    }

    public final void setRange(long start, long end) {
        rangeStart = start;
        rangeEnd = end;
    }

    public final void setProgressListener(UploadProgressListener listener) {
        progressListener = listener;
    }

    public final String upload(String url) throws IOException {
        // File lengths are read again each time upload runs, so the total reflects the files as
        // they are at that moment.
        long total = 0L;
        for (File[] files : fileFields.values()) {
            for (File file : files) {
                total += file.length();
            }
        }
        // For example, files of 300 and 700 bytes give a total of 1000. A rangeEnd of -1 or 5000
        // becomes 1000, while 800 stays 800.
        long end = rangeEnd < 0 || rangeEnd > total ? total : rangeEnd;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod("POST");
            // Chunked streaming means the body size need not be known in advance and is not
            // buffered in memory.
            connection.setChunkedStreamingMode(8192);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // The header is sent only when resuming. A start of 400 with end 1000 and total 1000
            // gives "bytes 400-999/1000".
            if (rangeStart > 0) {
                connection.setRequestProperty("Content-Range", "bytes " + rangeStart + "-" + (end - 1) + "/" + total);
            }
            OutputStream out = connection.getOutputStream();
            for (Map.Entry<String, String> field : formFields.entrySet()) {
                write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n");
                // A null value is sent as an empty part.
                write(out, field.getValue() == null ? "" : field.getValue());
                write(out, "\r\n");
            }
            long offset = 0L;
            for (Map.Entry<String, File[]> field : fileFields.entrySet()) {
                for (File file : field.getValue()) {
                    long length = file.length();
                    // Continuing the example with start 400: the 300-byte file gives from 400 and
                    // to 300 and is skipped. The 700-byte file gives from 100 and to 700, with
                    // offset 300 passed on as its start.
                    long from = Math.max(rangeStart - offset, 0L);
                    long to = Math.min(end - offset, length);
                    offset += length;
                    if (from >= to) {
                        continue;
                    }
                    write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                            + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    if (!writeFile(out, file, from, to, offset - length, end)) {
                        // On cancellation the response is never read, and finally still
                        // disconnects.
                        return null;
                    }
                    write(out, "\r\n");
                }
            }
            write(out, "--" + BOUNDARY + "--\r\n");
            out.flush();
            out.close();
            // Any status other than 200 returns null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            in.close();
            // The whole reply is buffered and decoded as UTF-8.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Returns false when the listener cancels before a chunk. It throws if the file cannot be
     * skipped or ends early.
     */
    private boolean writeFile(OutputStream out, File file, long from, long to, long fileOffset, long end) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            long skipped = 0L;
            // skip may move fewer bytes than asked, so it repeats until from is reached. A result
            // of 0 or less counts as a failure.
            while (skipped < from) {
                long n = in.skip(from - skipped);
                if (n <= 0) {
                    throw new IOException("cannot skip in " + file);
                }
                skipped += n;
            }
            byte[] buffer = new byte[8192];
            long position = from;
            while (position < to) {
                if (progressListener != null && progressListener.isUploadCancelled()) {
                    return false;
                }
                // Each read is capped at both the buffer size and the bytes left in the slice.
                int count = in.read(buffer, 0, (int) Math.min(buffer.length, to - position));
                if (count == -1) {
                    throw new IOException("file shrank: " + file);
                }
                out.write(buffer, 0, count);
                position += count;
                if (progressListener != null) {
                    // The progress value is absolute in the combined byte space, skipped bytes
                    // included. In the example, the last read reports onProgress(1000, 300 + 700 =
                    // 1000).
                    progressListener.onProgress(end, fileOffset + position);
                }
            }
            return true;
        } finally {
            in.close();
        }
    }

    /**
     * Names, values and delimiters are all sent as UTF-8 bytes.
     */
    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }
}
