package com.elvofen.speax;

import android.graphics.Bitmap;

import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import sun.misc.Unsafe;

/**
 * The host's part for image loads: Fresco keeps encoded bytes and copies bitmaps through its
 * libimagepipeline.so, an Android binary a desktop JVM cannot load. These Robolectric shadows serve
 * those native methods in Java, as the device's library would.
 */
public final class FrescoNatives {

	private static final Unsafe UNSAFE;

	static {
		try {
			// Ordinary code gets no Unsafe instance through a public call; the singleton sits in
			// this private field.
			Field field = Unsafe.class.getDeclaredField("theUnsafe");
			field.setAccessible(true);
			UNSAFE = (Unsafe) field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** Fresco's off-heap chunk for encoded image bytes. */
	@Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk", isInAndroidSdk = false)
	public static class MemoryChunk {
		/**
		 * Empty, so the class's static block does not try to load the native library.
		 */
		@Implementation protected static void __staticInitializer__() {}

		@Implementation protected static long nativeAllocate(int size) {
			// Off the Java heap and not zeroed; each address must be released with nativeFree.
			return UNSAFE.allocateMemory(size);
		}

		@Implementation protected static void nativeFree(long address) {
			UNSAFE.freeMemory(address);
		}

		@Implementation protected static void nativeCopyToByteArray(long from, byte[] to, int offset, int count) {
			// An array element's address is the base offset plus its index, so offset counts from
			// the first element.
			UNSAFE.copyMemory(null, from, to, Unsafe.ARRAY_BYTE_BASE_OFFSET + offset, count);
		}

		@Implementation protected static void nativeCopyFromByteArray(long to, byte[] from, int offset, int count) {
			UNSAFE.copyMemory(from, Unsafe.ARRAY_BYTE_BASE_OFFSET + offset, null, to, count);
		}

		@Implementation protected static void nativeMemcpy(long to, long from, int count) {
			// Both addresses are ones handed out by nativeAllocate.
			UNSAFE.copyMemory(from, to, count);
		}

		@Implementation protected static byte nativeReadByte(long address) {
			return UNSAFE.getByte(address);
		}
	}

	/** Fresco's pixel copy between two bitmaps of one size and config. */
	@Implements(className = "com.facebook.imagepipeline.nativecode.Bitmaps", isInAndroidSdk = false)
	public static class Bitmaps {
		@Implementation protected static void __staticInitializer__() {}

		/**
		 * Copies the whole source as ARGB ints; dest must be at least as large as source. Example:
		 * a 4×3 bitmap goes through a 12-int array.
		 */
		@Implementation protected static void nativeCopyBitmap(Bitmap dest, int destStride, Bitmap source, int sourceStride, int rows) {
			int width = source.getWidth();
			int[] pixels = new int[width * source.getHeight()];
			source.getPixels(pixels, 0, width, 0, 0, width, source.getHeight());
			dest.setPixels(pixels, 0, width, 0, 0, width, source.getHeight());
		}
	}
}
