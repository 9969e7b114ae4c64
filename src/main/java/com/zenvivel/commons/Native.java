/*
 * Passes a Bitmap and radius to one of three native routines from the "common" library, which the
 * static initializer loads once on first use of the class. Each public method checks libraryLoaded
 * and, if loading failed, calls clearBitmap instead of native code.
 */
package com.zenvivel.commons;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zenvivel.commons.log.Logger;
import com.zenvivel.commons.device.DeviceInfo;

public class Native {

	static boolean libraryLoaded;

	static {
		// Throwable is caught because a missing or incompatible library is raised as an Error, not
		// an Exception.
		try {
			System.loadLibrary("common");
			libraryLoaded = true;
		} catch (Throwable e) {
			libraryLoaded = false;
			Logger.logE("could not load library", e);

			Logger.logE("----------------------------------------------------------"
					+ DeviceInfo.getDeviceDescription());
			Logger.logE("----------------------------------------------------------");
		}
	}

	// Native method names are bound by the "common" library.
	private static native void c(Bitmap bitmap, int radius);

	private static native void a(Bitmap bitmap, int radius);

	private static native void b(Bitmap bitmap, int radius);

	/**
	 * drawColor with the default blend mode lays translucent black over the existing pixels rather
	 * than erasing them.
	 */
	private static void clearBitmap(Bitmap bitmap) {
		Canvas c = new Canvas(bitmap);
		c.drawColor(0x80000000);
	}

	public static void gingerBlur(Bitmap bitmap, int radius) {
		if (libraryLoaded) {
			a(bitmap, radius);
		} else {
			clearBitmap(bitmap);
		}
	}

	public static void simpleBlur(Bitmap bitmap, int radius) {
		if (libraryLoaded) {
			b(bitmap, radius);
		} else {
			clearBitmap(bitmap);
		}
	}

	public static void stackBlur(Bitmap bitmap, int radius) {
		if (libraryLoaded) {
			c(bitmap, radius);
		} else {
			clearBitmap(bitmap);
		}
	}

}
