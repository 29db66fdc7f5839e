/*
 * Sends form posts, multipart uploads and GETs through HttpURLConnection, with the timeouts that
 * open sets on every connection it creates. The calls that return text end in readResponse, which
 * turns a status of 400 or above into an InternetException and otherwise reads the whole body as
 * UTF-8 and disconnects. Form posts build a URL-encoded body with appendParam and share postForm.
 * Multipart posts write each part by hand around a random boundary. The two GETs that hand back a
 * stream leave the connection open, and closing it is left to whoever reads the stream.
 */
package com.fb.utils;

import android.content.Context;

import com.fb.exception.InternetException;
import com.fb.module.UploadEntity;
import com.fb.module.download.DownloadEntity;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The plain HTTP calls of the services: form posts, multipart uploads and downloads.
 */
public class FreebaoHttpService {
    /**
     * Milliseconds, applied by open to each connection this class makes.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    public static boolean isNetworkAvailable(Context context) {
        return FuncUtil.isNetworkAvailable(context);
    }

    /**
     * Nothing is sent yet: the request goes out at the first getOutputStream or getResponseCode.
     * Caller headers are set first, so a Content-Type among them is replaced by the one postForm
     * or the multipart post sets afterwards.
     */
    private static HttpURLConnection open(String url, String method, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setRequestMethod(method);
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        return conn;
    }

    /**
     * The body is buffered whole in memory and decoded as UTF-8 whatever charset the server names,
     * so callers never see the body of an error response, only its code and URL in the exception.
     */
    private static String readResponse(HttpURLConnection conn) throws IOException, InternetException {
        int code = conn.getResponseCode();
        if (code >= 400) {
            conn.disconnect();
            throw new InternetException("HTTP " + code + " " + conn.getURL());
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Closing and disconnecting in finally releases the connection even when the read
            // fails partway through the body.
            in.close();
            conn.disconnect();
        }
        return out.toString("UTF-8");
    }

    /**
     * A null key adds nothing and a null value is sent as empty, so a key "a" with value null
     * becomes a=. Both sides are percent-encoded with spaces as plus, so "x y" becomes x+y.
     */
    private static void appendParam(StringBuilder sb, String key, String value) throws UnsupportedEncodingException {
        if (key == null) {
            return;
        }
        // The ampersand goes only before the second and later pairs, giving a=1&b=2 rather than a
        // leading separator.
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
    }

    /**
     * The form Content-Type is set after open, so it always wins over a caller header. Closing os
     * ends the body before readResponse asks for the status.
     */
    private static String postForm(String url, Map<String, String> headers, String body) throws InternetException {
        try {
            HttpURLConnection conn = open(url, "POST", headers);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(body.getBytes("UTF-8"));
            os.close();
            return readResponse(conn);
        } catch (IOException e) {
            throw new InternetException(e);
        }
    }

    /** Posts the parameters as a form and returns the answer's text. */
    public static String httpPost(String url, Map<String, String> headers, Map<String, String> params) throws InternetException {
        // Pairs follow the map's iteration order. A null or empty map posts an empty body.
        StringBuilder sb = new StringBuilder();
        try {
            if (params != null) {
                for (Map.Entry<String, String> p : params.entrySet()) {
                    appendParam(sb, p.getKey(), p.getValue());
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new InternetException(e);
        }
        return postForm(url, headers, sb.toString());
    }

    /** Posts a form in which one key may appear several times. */
    public static String httpPostWithSameKey(String url, Map<String, String> headers, List<? extends NameValuePair> params) throws InternetException {
        // List order is kept and a repeated name is written each time, e.g. id=1&id=2.
        StringBuilder sb = new StringBuilder();
        try {
            if (params != null) {
                for (NameValuePair p : params) {
                    appendParam(sb, p.getName(), p.getValue());
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new InternetException(e);
        }
        return postForm(url, headers, sb.toString());
    }

    /**
     * The same upload, without progress callbacks.
     */
    public static String httpPostWithImage(String url, Map<String, String> params, FormFile[] files, Map<String, String> headers) throws InternetException {
        return httpPostWithImage(url, params, files, headers, null);
    }

    /**
     * Posts the parameters and files as multipart/form-data; the upload entity's callback, when
     * there is one, hears the bytes sent.
     */
    public static String httpPostWithImage(String url, Map<String, String> params, FormFile[] files, Map<String, String> headers,
                                           UploadEntity uploadEntity) throws InternetException {
        // The UUID makes the boundary different on each call; its hyphens are dropped.
        String boundary = "----FreebaoBoundary" + UUID.randomUUID().toString().replace("-", "");
        DataOutputStream out = null;
        try {
            HttpURLConnection conn = open(url, "POST", headers);
            conn.setDoOutput(true);
            // Chunked mode streams the body in 8 KB chunks instead of buffering all of it to work
            // out a Content-Length, so large files are not held in memory.
            conn.setChunkedStreamingMode(8192);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            out = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> p : params.entrySet()) {
                    // A parameter with a null key or value is skipped, not sent empty.
                    if (p.getKey() == null || p.getValue() == null) {
                        continue;
                    }
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey()
                            + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
                    out.write(p.getValue().getBytes("UTF-8"));
                    out.write("\r\n".getBytes("UTF-8"));
                }
            }
            // total is the sum of the on-disk lengths of the files named by fileName. A part with
            // no fileName, or a name that is not an existing path, adds 0.
            long total = 0;
            if (files != null) {
                for (FormFile f : files) {
                    if (f != null && f.getFileName() != null) {
                        total += new File(f.getFileName()).length();
                    }
                }
                // sent counts bytes across all files, so progress runs once from 0 to total for
                // the whole upload: two 1000-byte files report up to 2000 of 2000.
                long sent = 0;
                byte[] buffer = new byte[8192];
                for (FormFile f : files) {
                    if (f == null || f.getInStream() == null) {
                        continue;
                    }
                    // Only the last path segment is sent, so /sdcard/a/b.jpg goes out as b.jpg.
                    // With no fileName the name is file.
                    String name = f.getFileName() == null ? "file" : new File(f.getFileName()).getName();
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getFormNames()
                            + "\"; filename=\"" + name + "\"\r\nContent-Type: " + f.getContentType() + "\r\n\r\n").getBytes("UTF-8"));
                    InputStream in = f.getInStream();
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        sent += n;
                        // Runs on the uploading thread after each buffer is written, so at most
                        // once per 8192 bytes.
                        if (uploadEntity != null && uploadEntity.callback != null) {
                            uploadEntity.callback.onUpdateProgress(uploadEntity, sent, total);
                        }
                    }
                    in.close();
                    out.write("\r\n".getBytes("UTF-8"));
                }
            }
            // The closing boundary with trailing dashes ends the multipart body. Closing out then
            // finishes the chunked stream before readResponse asks for the status.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            // Cleared so the finally block does not close it a second time.
            out = null;
            return readResponse(conn);
        } catch (IOException e) {
            throw new InternetException(e);
        } finally {
            // Closes the output if an error stopped the body partway, and closes every file stream
            // whether or not it was sent, so a FormFile's stream cannot be read again after this
            // call.
            closeQuietly(out);
            if (files != null) {
                for (FormFile f : files) {
                    if (f != null) {
                        closeQuietly(f.getInStream());
                    }
                }
            }
        }
    }

    /**
     * Swallows close failures so that cleanup in a finally block cannot replace the exception
     * already being thrown.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    public static String httpGet(String url) throws InternetException {
        try {
            return readResponse(open(url, "GET", null));
        } catch (IOException e) {
            throw new InternetException(e);
        }
    }

    /** The body of a GET as a stream, null when the server answers with an error. */
    public static InputStream httpGetFile(String url) throws InternetException {
        try {
            HttpURLConnection conn = open(url, "GET", null);
            // Only a status of 400 or above gives null; a connection or read failure still throws
            // InternetException. On success the connection stays open until the returned stream is
            // closed.
            if (conn.getResponseCode() >= 400) {
                conn.disconnect();
                return null;
            }
            return conn.getInputStream();
        } catch (IOException e) {
            throw new InternetException(e);
        }
    }

    /** Opens the entity's url and hands the stream and its length to the entity; no stream on failure. */
    public static void httpGet(DownloadEntity entity) {
        // Throws nothing: an error status or an IOException both leave a null stream on the
        // entity, and the IOException is only printed.
        try {
            HttpURLConnection conn = open(entity.getUrl(), "GET", null);
            if (conn.getResponseCode() >= 400) {
                conn.disconnect();
                entity.setDataInputStream(null);
                return;
            }
            // getContentLength is -1 when the server sends no length, e.g. with chunked transfer,
            // and that -1 is passed on as it is.
            entity.setDataLength(conn.getContentLength());
            entity.setDataInputStream(conn.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            entity.setDataInputStream(null);
        }
    }
}
