/*
 * Converts primitive values to and from fixed-width byte sequences in caller-supplied arrays, and
 * converts strings to and from UTF-8 bytes. BE and LE hold the same set of methods for the two
 * byte orders. The top-level put/get methods choose between them by USE_BIG_ENDIAN, so a value
 * written by a put reads back unchanged by the matching get at the same offset. No method checks
 * bounds: buff must hold off plus the type width (2, 4 or 8 bytes), or an
 * ArrayIndexOutOfBoundsException follows, possibly after some bytes were already written.
 */
package com.fb.data.chat;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class ByteUtil {

	/**
	 * The static block below sets this to true, so every top-level put/get call goes to BE, with
	 * the most significant byte first.
	 */
	private static final boolean USE_BIG_ENDIAN; /* 是否使用大端模式， false: 小端模式 */
	static {
		USE_BIG_ENDIAN = true;
	}

	private static final Charset UNICODE_CHARSET = Charset.forName("UTF-8");

	/**
	 * Big-endian codecs: the most significant byte lands at buff[off].
	 */
	public static class BE { /* big end */

		public static void putShort(byte[] buff, short i, int off) {
			buff[off + 0] = (byte)(i >> 8);
			buff[off + 1] = (byte)(i >> 0);
		}
		public static short getShort(byte[] buff, int off) {
			// The high byte is not masked, so its sign extends and survives the short cast; bytes
			// FF FE read back as -2.
			short s = (short)(((buff[off + 0] << 8) | (buff[off + 1] & 0xff)));
			return s;
		}
		public static void putInt(byte[] buff, int i, int off) {
			buff[off + 0] = (byte)(i >> 24);
			buff[off + 1] = (byte)(i >> 16);
			buff[off + 2] = (byte)(i >>  8);
			buff[off + 3] = (byte)(i >>  0);
		}
		/**
		 * Each byte is masked with 0xff before shifting so a negative byte cannot fill higher bits
		 * with ones; bytes 00 00 01 02 give 258.
		 */
		public static int getInt(byte[] buff, int off) {
			int ret = (buff[off + 0] & 0xff) << 24;
			ret |= ((buff[off + 1] & 0xff) << 16);
			ret |= ((buff[off + 2] & 0xff) <<  8);
			ret |= ((buff[off + 3] & 0xff) <<  0);
			return ret;
		}

		public static void putLong(byte[] buff, long i, int off) {
			buff[off + 0] = (byte)(i >> 56);
			buff[off + 1] = (byte)(i >> 48);
			buff[off + 2] = (byte)(i >> 40);
			buff[off + 3] = (byte)(i >> 32);
			buff[off + 4] = (byte)(i >> 24);
			buff[off + 5] = (byte)(i >> 16);
			buff[off + 6] = (byte)(i >>  8);
			buff[off + 7] = (byte)(i >>  0);
		}
		public static long getLong(byte[] buff, int off) {
			// The mask is the long 0xffL so the shift by 56 happens in 64 bits; with an int mask
			// the shift would act within 32 bits and the upper bytes would be lost.
			long ret = (buff[off + 0] & 0xffL) << 56;
			ret |= (buff[off + 1] & 0xffL) << 48;
			ret |= (buff[off + 2] & 0xffL) << 40;
			ret |= (buff[off + 3] & 0xffL) << 32;
			ret |= (buff[off + 4] & 0xffL) << 24;
			ret |= (buff[off + 5] & 0xffL) << 16;
			ret |= (buff[off + 6] & 0xffL) <<  8;
			ret |= (buff[off + 7] & 0xffL) <<  0;
			return (long)ret;
		}

		/**
		 * Writes the 16-bit char with its low byte last: the loop fills buff[off+1] first, shifts,
		 * then fills buff[off], so 'A' (0x0041) becomes 00 41.
		 */
		public static void putChar(byte[] buff, char c, int off) {
			int ivalue = (int)c;
			for (int i = 1; i >= 0; --i) {
				buff[off + i] = (new Integer(ivalue&0xff)).byteValue(); // convert value <= 0xff to a byte.
				ivalue = ivalue >> 8;
			}
		}
		public static char getChar(byte[] buff, int off) {
			int a = (buff[off + 0] & 0xff) << 8;
			a |= (buff[off + 1] & 0xff);
			return (char) a;
		}

		/**
		 * Stores the IEEE 754 bit pattern from floatToIntBits; byteValue keeps only the low eight
		 * bits on each pass, so 1.0f (0x3F800000) becomes 3F 80 00 00.
		 */
		public static void putFloat(byte[] buff, float f, int off) {
			int ivalue = Float.floatToIntBits(f);
			for (int i = 3; i >= 0; --i) {
				buff[off + i] = (new Integer(ivalue)).byteValue();
				ivalue = ivalue >> 8;
			}
		}
		public static float getFloat(byte[] buff, int off) {

			// The first byte is left unmasked: the three later shifts of 8 push its sign-extension
			// bits out of the int, so only its eight bits remain, in bits 24 to 31.
			int ret = buff[off + 0];
			ret = ret << 8;

			ret |= (buff[off + 1] & 0xff);
			ret = ret << 8;

			ret |= (buff[off + 2] & 0xff);
			ret = ret << 8;

			ret |= (buff[off + 3] & 0xff);

			return Float.intBitsToFloat(ret);
		}

		public static void putDouble(byte[] buff, double d, int off) {
			long ivalue = Double.doubleToLongBits(d);
			for (int i = 7; i >= 0; --i) {
				buff[off + i] = (new Long(ivalue)).byteValue();
				ivalue = ivalue >> 8;
			}
		}
		public static double getDouble(byte[] buff, int off) {
			// Same scheme as getFloat in 64 bits: seven shifts of 8 move the unmasked first byte
			// into the top eight bits and push its sign extension out.
			long ret = buff[off + 0];
			ret = ret << 8;

			ret |= (buff[off + 1] & 0xff);
			ret = ret << 8;

			ret |= (buff[off + 2] & 0xff);
			ret = ret << 8;

			ret |= (buff[off + 3] & 0xff);
			ret = ret << 8;

			ret |= (buff[off + 4] & 0xff);
			ret = ret << 8;

			ret |= (buff[off + 5] & 0xff);
			ret = ret << 8;

			ret |= (buff[off + 6] & 0xff);
			ret = ret << 8;

			ret |= (buff[off + 7] & 0xff);

			return Double.longBitsToDouble(ret);
		}
	}

	/**
	 * Little-endian codecs mirror BE, with the least significant byte at buff[off]; the int 258 is
	 * stored as 02 01 00 00.
	 */
	public static class LE {

		public static void putShort(byte[] buff, short i, int off) {
			buff[off + 1] = (byte)(i >> 8);
			buff[off + 0] = (byte)(i >> 0);
		}
		public static short getShort(byte[] buff, int off) {
			short s = (short)(((buff[off + 1] << 8) | (buff[off + 0] & 0xff)));
			return s;
		}
		public static void putInt(byte[] buff, int i, int off) {
			buff[off + 3] = (byte)(i >> 24);
			buff[off + 2] = (byte)(i >> 16);
			buff[off + 1] = (byte)(i >>  8);
			buff[off + 0] = (byte)(i >>  0);
		}
		public static int getInt(byte[] buff, int off) {

			int ret = (buff[off + 3] & 0xff) << 24;
			ret |= ((buff[off + 2] & 0xff) << 16);
			ret |= ((buff[off + 1] & 0xff) <<  8);
			ret |= ((buff[off + 0] & 0xff) <<  0);
			return ret;
		}

		public static void putLong(byte[] buff, long i, int off) {
			buff[off + 7] = (byte)(i >> 56);
			buff[off + 6] = (byte)(i >> 48);
			buff[off + 5] = (byte)(i >> 40);
			buff[off + 4] = (byte)(i >> 32);
			buff[off + 3] = (byte)(i >> 24);
			buff[off + 2] = (byte)(i >> 16);
			buff[off + 1] = (byte)(i >>  8);
			buff[off + 0] = (byte)(i >>  0);
		}
		public static long getLong(byte[] buff, int off) {
			long ret = (buff[off + 7] & 0xffL) << 56;
			ret |= (buff[off + 6] & 0xffL) << 48;
			ret |= (buff[off + 5] & 0xffL) << 40;
			ret |= (buff[off + 4] & 0xffL) << 32;
			ret |= (buff[off + 3] & 0xffL) << 24;
			ret |= (buff[off + 2] & 0xffL) << 16;
			ret |= (buff[off + 1] & 0xffL) <<  8;
			ret |= (buff[off + 0] & 0xffL) <<  0;
			return (long)ret;
		}

		public static void putChar(byte[] buff, char c, int off) {
			int ivalue = (int)c;
			// Counts upward, so the low byte goes to buff[off] and the high byte to buff[off+1].
			for (int i = 0; i < 2; ++i) {
				buff[off + i] = (new Integer(ivalue&0xff)).byteValue(); // convert value <= 0xff to a byte.
				ivalue = ivalue >> 8;
			}
		}
		public static char getChar(byte[] buff, int off) {
			int a = (buff[off + 1] & 0xff) << 8;
			a |= (buff[off + 0] & 0xff);
			return (char) a;
		}

		public static void putFloat(byte[] buff, float f, int off) {
			int ivalue = Float.floatToIntBits(f);
			for (int i = 0; i < 4; ++i) {
				buff[off + i] = (new Integer(ivalue)).byteValue();
				ivalue = ivalue >> 8;
			}
		}
		public static float getFloat(byte[] buff, int off) {

			// Reads from the highest address down; as in BE.getFloat, the shifts push the unmasked
			// top byte's sign bits out.
			int ret = buff[off + 3];
			ret = ret << 8;

			ret |= (buff[off + 2] & 0xff);
			ret = ret << 8;

			ret |= (buff[off + 1] & 0xff);
			ret = ret << 8;

			ret |= (buff[off + 0] & 0xff);

			return Float.intBitsToFloat(ret);
		}

		public static void putDouble(byte[] buff, double d, int off) {
			long ivalue = Double.doubleToLongBits(d);
			for (int i = 0; i < 8; ++i) {
				buff[off + i] = (new Long(ivalue)).byteValue();
				ivalue = ivalue >> 8;
			}
		}
		public static double getDouble(byte[] buff, int off) {
			long ret = buff[off + 7];
			ret = ret << 8;

			ret |= (buff[off + 6] & 0xff);
			ret = ret << 8;

			ret |= (buff[off + 5] & 0xff);
			ret = ret << 8;

			ret |= (buff[off + 4] & 0xff);
			ret = ret << 8;

			ret |= (buff[off + 3] & 0xff);
			ret = ret << 8;

			ret |= (buff[off + 2] & 0xff);
			ret = ret << 8;

			ret |= (buff[off + 1] & 0xff);
			ret = ret << 8;

			ret |= (buff[off + 0] & 0xff);

			return Double.longBitsToDouble(ret);
		}
	}

	/**
	 * Each top-level method below only dispatches on USE_BIG_ENDIAN, so data written here and read
	 * with direct LE calls comes back byte-swapped.
	 */
	public static void putShort(byte[] buff, short i, int off) {
		if (USE_BIG_ENDIAN) {
			BE.putShort(buff, i, off);
		} else {
			LE.putShort(buff, i, off);
		}
	}
	public static short getShort(byte[] buff, int off) {

		if (USE_BIG_ENDIAN) {
			return BE.getShort(buff, off);
		} else {
			return LE.getShort(buff, off);
		}
	}

	public static void putInt(byte[] buff, int i, int off) {
		if (USE_BIG_ENDIAN) {
			BE.putInt(buff, i, off);
		} else {
			LE.putInt(buff, i, off);
		}
	}
	public static int getInt(byte[] buff, int off) {

		if (USE_BIG_ENDIAN) {
			return BE.getInt(buff, off);
		} else {
			return LE.getInt(buff, off);
		}
	}

	public static void putLong(byte[] buff, long i, int off) {
		if (USE_BIG_ENDIAN) {
			BE.putLong(buff, i, off);
		} else {
			LE.putLong(buff, i, off);
		}
	}
	public static long getLong(byte[] buff, int off) {

		if (USE_BIG_ENDIAN) {
			return BE.getLong(buff, off);
		} else {
			return LE.getLong(buff, off);
		}
	}

	public static void putChar(byte[] buff, char c, int off) {
		if (USE_BIG_ENDIAN) {
			BE.putChar(buff, c, off);
		} else {
			LE.putChar(buff, c, off);
		}
	}
	public static char getChar(byte[] buff, int off) {
		if (USE_BIG_ENDIAN) {
			return BE.getChar(buff, off);
		} else {
			return LE.getChar(buff, off);
		}
	}

	public static void putFloat(byte[] buff, float f, int off) {
		if (USE_BIG_ENDIAN) {
			BE.putFloat(buff, f, off);
		} else {
			LE.putFloat(buff, f, off);
		}
	}
	public static float getFloat(byte[] buff, int off) {
		if (USE_BIG_ENDIAN) {
			return BE.getFloat(buff, off);
		} else {
			return LE.getFloat(buff, off);
		}
	}

	public static void putDouble(byte[] buff, double d, int off) {
		if (USE_BIG_ENDIAN) {
			BE.putDouble(buff, d, off);
		} else {
			LE.putDouble(buff, d, off);
		}
	}
	public static double getDouble(byte[] buff, int off) {
		if (USE_BIG_ENDIAN) {
			return BE.getDouble(buff, off);
		} else {
			return LE.getDouble(buff, off);
		}
	}

	/**
	 * Returns null for null input and an empty array for an empty string; characters UTF-8 cannot
	 * encode, such as an unpaired surrogate, are replaced during encode instead of raising an
	 * error.
	 */
	public static byte[] string2Bytes(String str) {
		if (str == null) {
			return null;
		} else {
			/* 把String变为Unicode。 */
			CharBuffer cbuffer = CharBuffer.wrap(str);
			/* 把Unicode编码问UTF-8字节 */
			ByteBuffer buffer = UNICODE_CHARSET.encode(cbuffer);
			/* only the encoded bytes, not the spare capacity of the backing array */
			byte[] buff = new byte[buffer.remaining()];
			// Copies from the buffer's position up to its limit, which covers exactly the encoded
			// bytes.
			buffer.get(buff);
			return buff;
		}
	}

	/**
	 * Null maps to null; invalid UTF-8 sequences decode to the replacement character instead of
	 * throwing.
	 */
	public static String bytes2String(byte[] buff) {
		if (buff == null) {
			return null;
		} else {
			String str = new String(buff, UNICODE_CHARSET);
			return str;
		}
	}
}
