/*
 * Wraps one blocking TCP socket held in mSocket. connect2Server opens it, the read and write
 * helpers move bytes over it, and closeSocket shuts it and clears the field. Reads decode numbers
 * through ByteUtil, so they are big-endian. SocketToolException extends Throwable, so catching
 * Exception does not catch it.
 */
package com.fb.data.chat;

import com.fb.utils.LogUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class SocketTool {

	Socket mSocket;
	final int SOCKET_READ_TIMEOUT = 500;

	public SocketTool() {
	}

	/**
	 * Creates a new socket on every call and returns true only if the connect finishes within
	 * Constants.CONNECTION_TIMEOUT and the socket reports connected and open; an IOException is
	 * printed and gives false.
	 */
	public boolean connect2Server(String dstAddress, int dstPort) {

		boolean connected = false;
		boolean avaliable = false;
		SocketAddress socketAddress = new InetSocketAddress(dstAddress,
				dstPort);
		mSocket = new Socket();

		try {
			mSocket.connect(socketAddress, Constants.CONNECTION_TIMEOUT);
			mSocket.setKeepAlive(true);
			mSocket.setSoTimeout(Constants.READ_TIMEOUT);
			connected = true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (connected && isSocketAvaliable()){
			avaliable = true;
		}
		
		return avaliable;
	}

	/**
	 * The finally block closes the socket and nulls the field even when a shutdown throws, so a
	 * second call does nothing.
	 */
	public void closeSocket() {
		if (mSocket != null) {
			try {
				mSocket.shutdownInput();
				mSocket.shutdownOutput();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					mSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mSocket = null;
			}
		}
	}

	protected byte readByte() throws SocketToolException {
		return readBuffer(1)[0];
	}

	protected short readShort() throws SocketToolException {
		short v = ByteUtil.getShort(readBuffer(2), 0);
		return v;
	}

	protected int readInt() throws SocketToolException {
		int v = ByteUtil.getInt(readBuffer(4), 0);
		return v;
	}

	protected byte[] readBuffer(int len) throws SocketToolException {
		if (len <= 0) {
			throw new SocketToolException("buffer len must be >0");
		}
		byte[] b = new byte[len];
		readBuffer(b);
		return b;
	}

	protected void readBuffer(byte[] b) throws SocketToolException {
		readBuffer(b, 0, b.length);
	}

	/**
	 * Loops because one read may return fewer bytes than asked. On end of stream it stops early
	 * and leaves the rest of b untouched; on an unreadable socket it reads nothing. Neither case
	 * throws.
	 */
	protected void readBuffer(byte[] b, int off, int len)
			throws SocketToolException {
		if (len <= 0) {
			return;
		}
		TimeTester t = new TimeTester("readBuffer "+b+","+len);
		if (isSocketReadable()) {
			int cnt = 0;
			try {
				// Overrides the connect-time read timeout with 500 ms; a longer wait throws
				// SocketTimeoutException, which is rethrown wrapped.
				mSocket.setSoTimeout(SOCKET_READ_TIMEOUT);
				

				while (cnt < len) {
					int n = mSocket.getInputStream().read(b, off + cnt, len
							- cnt);

					if (n == -1) {
						break;
					}
					cnt += n;
				}

			} catch (Exception e) {
				LogUtil.log("readbuffer exception");
				t.finish();
				throw new SocketToolException(e);
			}
		} else {
			LogUtil.log("socket is not readable");
		}
		t.finish();
	}

	protected int write(byte[] b) throws SocketToolException {
		return write(b, 0, b.length);
	}

	/**
	 * Returns len after writing and flushing, or -1 without writing if the socket is closed or its
	 * output is shut down.
	 */
	protected int write(byte[] b, int off, int len) throws SocketToolException {
		if (isSocketWriteable()) {
			try {
				mSocket.getOutputStream().write(b, off, len);
				mSocket.getOutputStream().flush();
				return len;
			} catch (IOException e) {
				throw new SocketToolException(e);
			}
		} else {
			LogUtil.log("socket is not writeable");
			return -1;
		}
	}

	protected boolean isSocketAvaliable() {
		if (mSocket == null) {
			return false;
		}

		if (mSocket.isConnected() && !mSocket.isClosed()) {
			return true;
		}

		return false;
	}

	protected boolean isSocketReadable() {
		if (isSocketAvaliable() && !mSocket.isInputShutdown()) {
			return true;
		}
		return false;
	}

	protected boolean isSocketWriteable() {
		if (isSocketAvaliable() && !mSocket.isOutputShutdown()) {
			return true;
		}
		return false;
	}

	public class SocketToolException extends Throwable {

		public SocketToolException(String detailMessage) {
			super(detailMessage);
		}

		public SocketToolException(Throwable throwable) {
			super(throwable);
		}

	}
}
