/*
 * Reads the whole file into memory in 8 KB chunks and returns it as Base64 on one line (NO_WRAP).
 * The finally block closes the stream even when a read fails.
 */
package com.fb.view.jsbridge;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base64 of whole files, for sending recordings to the page.
 */
public class Base64Utils {

	public static String encodeBase64File(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} finally {
			in.close();
		}
	}
}
