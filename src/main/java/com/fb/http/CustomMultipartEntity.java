/*
 * Sends a multipart HTTP body while reporting progress: writeTo wraps the destination stream in a
 * CountingOutputStream, so every byte the parent class writes passes through it and triggers a
 * listener callback with the running total. The three constructors match the parent's forms and
 * only add the listener.
 */
package com.fb.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * MultipartEntity that reports the number of bytes written so far to a
 * ProgressListener.
 */
public class CustomMultipartEntity extends MultipartEntity {
	public interface ProgressListener {
		void transferred(long bytes);
	}

	private final ProgressListener listener;

	public CustomMultipartEntity(final ProgressListener listener) {
		super();
		this.listener = listener;
	}

	public CustomMultipartEntity(final HttpMultipartMode mode,
			final ProgressListener listener) {
		super(mode);
		this.listener = listener;
	}

	public CustomMultipartEntity(HttpMultipartMode mode, final String boundary,
			final Charset charset, final ProgressListener listener) {
		super(mode, boundary, charset);
		this.listener = listener;
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		// A new counting stream is made on each call, so the total restarts at zero every time the
		// entity is written again.
		super.writeTo(new CountingOutputStream(outstream, this.listener));
	}

	public static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		private long transferred;

		public CountingOutputStream(final OutputStream out,
				final ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.transferred = 0;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Forwards the whole slice in one call instead of FilterOutputStream's byte-by-byte
			// loop; the count grows only after the write returns, so a failed write is not
			// counted.
			out.write(b, off, len);
			this.transferred += len;
			// Reports the cumulative total, not the chunk size: writes of 4096 then 100 bytes
			// report 4096 then 4196. A null listener makes this throw NullPointerException.
			this.listener.transferred(this.transferred);
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			this.transferred++;
			this.listener.transferred(this.transferred);
		}
	}

}
