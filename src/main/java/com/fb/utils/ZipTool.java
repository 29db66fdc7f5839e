/*
 * unzipString recognises gzip by its two header bytes and otherwise tries zip. Only the first zip
 * entry is read, and bytes that are neither format come back as UTF-8 text. unzip writes every
 * entry into the archive's own folder and skips entries whose path would land outside it.
 */
package com.fb.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the compressed server answers and the downloaded emoji packages.
 */
public class ZipTool {

    /** The UTF-8 text of gzip-compressed bytes (a zip with one entry is read too). */
    public static String unzipString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        try {
            InputStream in;
            // 0x1f 0x8b is the gzip header. The & 0xff is needed because Java bytes are signed, so
            // 0x8b reads as -117 without it.
            if (bytes.length > 1 && (bytes[0] & 0xff) == 0x1f && (bytes[1] & 0xff) == 0x8b) {
                in = new GZIPInputStream(new ByteArrayInputStream(bytes));
            } else {
                ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(bytes));
                // No zip entry means the bytes are taken as already plain text.
                if (zin.getNextEntry() == null) {
                    return new String(bytes, "UTF-8");
                }
                in = zin;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // On a ZipInputStream, read stops at the end of the current entry, so only the first
            // entry's content is returned.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O error gives null, while null or empty input gives "", so callers can tell the
            // two apart.
            return null;
        }
    }

    /** Extracts a zip file into the folder it lies in; false when it could not be read. */
    public static boolean unzip(String zipFilePath) {
        File zipFile = new File(zipFilePath);
        File dir = zipFile.getParentFile();
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            byte[] buffer = new byte[4096];
            // The trailing separator stops a sibling folder whose name merely starts with dir's
            // name from passing the prefix test. A path with no parent resolves against the
            // current directory.
            String base = (dir != null ? dir : new File(".")).getCanonicalPath() + File.separator;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // An entry such as "../x" resolves outside the folder and is skipped without
                // writing.
                if (!out.getCanonicalPath().startsWith(base)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Creates the file's folders, because a folder's own entry may come later in the
                // archive or not at all.
                out.getParentFile().mkdirs();
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    int n;
                    while ((n = zin.read(buffer)) != -1) {
                        fos.write(buffer, 0, n);
                    }
                }
            }
            // Returns true even when some entries were skipped.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
