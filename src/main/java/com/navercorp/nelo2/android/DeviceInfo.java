/*
 * Produces the plain-text device report attached to crash logs: build properties, app package,
 * heap, system and process memory, internal disk space, display details and, last, the stack
 * trace. Each item is printed as a line into a PrintStream over an in-memory buffer, whose bytes
 * are returned. Context-dependent parts are written only when a NeloHandle with an Android context
 * is supplied; the rest comes from static platform APIs.
 */
package com.navercorp.nelo2.android;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.navercorp.nelo2.android.util.DisplayUtil;
import com.navercorp.nelo2.android.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

class DeviceInfo {
	private static final String TAG = "[NELO2]";

	/**
	 * Builds a text report of the device information, followed by the stack
	 * trace of the given throwable if any.
	 */

	public static byte[] getDeviceInformationString(NeloHandle neloHandle,
			Throwable pThrowable) {
		// An exception stops further lines but is only logged; the lines printed up to then are
		// still returned after the stream is closed, so a caller can get a partial report.
		ByteArrayOutputStream oByteArrayOutputStream = new ByteArrayOutputStream();
		PrintStream oPrintStream = new PrintStream(oByteArrayOutputStream);

		try {
			oPrintStream.println("Product: " + Build.PRODUCT);
			oPrintStream.println("CPU_ABI: " + Build.CPU_ABI);
			oPrintStream.println("TAGS: " + Build.TAGS);
			oPrintStream.println("VERSION_CODES.BASE: "
					+ Build.VERSION_CODES.BASE);
			oPrintStream.println("MODEL: " + Build.MODEL);
			oPrintStream.println("SDK: " + Build.VERSION.SDK_INT);
			oPrintStream.println("VERSION.RELEASE: "
					+ Build.VERSION.RELEASE);

			oPrintStream.println("DEVICE: " + Build.DEVICE);
			oPrintStream.println("DISPLAY: " + Build.DISPLAY);
			oPrintStream.println("BRAND: " + Build.BRAND);
			oPrintStream.println("BOARD: " + Build.BOARD);
			oPrintStream.println("FINGERPRINT: "
					+ Build.FINGERPRINT);

			if (neloHandle != null
					&& neloHandle.androidContext != null
					&& StringUtils.isNotEmpty(neloHandle.androidContext.getPackageName())) {
				oPrintStream.println("PACKAGE: "
						+ neloHandle.androidContext.getPackageName());
			}
			oPrintStream.println("ID: " + Build.ID);
			oPrintStream.println("MANUFACTURER: "
					+ Build.MANUFACTURER);
			oPrintStream.println("USER: " + Build.USER);

			// Runtime figures are bytes converted to kB by dividing by 1024 and truncating to int,
			// e.g. a total of 8,388,608 bytes prints as 8192kB.
			int total = (int) (getTotalMemory() / 1024);
			int free = (int) (getFreeMemory() / 1024);
			int used = (int) (getUsedMemory() / 1024);

			oPrintStream.println("[Runtime memory] total: " + total
					+ "kB, used: " + used + "kB, free: " + free + "kB");

			// Both a context and an ActivityManager are needed for this line; otherwise it reads
			// No Information.
			if (neloHandle != null && neloHandle.androidContext != null) {
				ActivityManager am = (ActivityManager) neloHandle.androidContext
						.getSystemService(Context.ACTIVITY_SERVICE);
				if (am != null) {
					ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
					am.getMemoryInfo(outInfo);
					// availMem is the system's available memory in bytes, converted to kB like the
					// heap values.
					int availMem = (int) (outInfo.availMem / 1024);
					boolean lowMemory = outInfo.lowMemory;
					oPrintStream
							.println("[MemoryInfo] availMem: " + availMem
									+ "kB, lowMemory: " + lowMemory);
				} else {
					oPrintStream.println("[MemoryInfo] No Information");
				}
			} else {
				oPrintStream.println("[MemoryInfo] No Information");
			}
			// Debug.MemoryInfo values for this process are already in kB, so they are printed
			// without conversion.
			Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
			Debug.getMemoryInfo(memoryInfo);
			oPrintStream.println("[Debug.MemoryInfo] dalvikPss: "
					+ memoryInfo.dalvikPss + "kB, dalvikPrivateDirty: "
					+ memoryInfo.dalvikPrivateDirty + "kB, dalvikSharedDirty: "
					+ memoryInfo.dalvikSharedDirty + "kB, nativePss: "
					+ memoryInfo.nativePss + "kB, nativePrivateDirty: "
					+ memoryInfo.nativePrivateDirty + "kB, nativeSharedDirty: "
					+ memoryInfo.nativeSharedDirty + "kB, otherPss: "
					+ memoryInfo.otherPss + "kB, otherPrivateDirty: "
					+ memoryInfo.otherPrivateDirty + "kB, otherSharedDirty: "
					+ memoryInfo.otherSharedDirty + "kB");

			// Only the data partition is measured.
			File iStroage = Environment.getDataDirectory();
			getDiskSpaceInfo("Internal Disk", oPrintStream, iStroage);

			if (neloHandle != null && neloHandle.androidContext != null) {
				oPrintStream.print("[Display] "
						+ DisplayUtil.collectDisplays(neloHandle.androidContext));
			}
			// Printed last, after every device line; with a null throwable the report ends at the
			// display information.
			if (pThrowable != null) {
				pThrowable.printStackTrace(oPrintStream);
			}

		} catch (Exception e) {
			Log.e(TAG, "[DeviceInfo] getDeviceInformationString error occur : "
					+ e.getMessage());
		}
		oPrintStream.close();
		return oByteArrayOutputStream.toByteArray();
	}

	static long getFreeMemory() {
		Runtime info = Runtime.getRuntime();
		return info.freeMemory();
	}

	static long getTotalMemory() {
		Runtime info = Runtime.getRuntime();
		return info.totalMemory();
	}

	/**
	 * 
	 * @return Used memory
	 */
	static long getUsedMemory() {
		// Heap bytes in use: the heap allocated so far minus the free part of it.
		return (getTotalMemory() - getFreeMemory());
	}

	/**
	 * Writes one line with total, used and free space of the filesystem holding storage, or a No
	 * information line when storage is null or StatFs throws, so a disk failure does not abort the
	 * caller's report.
	 */
	private static void getDiskSpaceInfo(final String storageName,
			PrintStream oPrintStream, File storage) {
		try {
			if (storage != null) {

				StatFs stats = new StatFs(storage.getPath());
				// Values are held as long so the block products do not overflow before division;
				// e.g. 4096-byte blocks with 1,000,000 total and 250,000 available give total
				// 4,000,000kB, used 3,000,000kB, free 1,000,000kB.
				long blockSize = stats.getBlockSize();
				long blockTotalCount = stats.getBlockCount();
				long blockAvaliable = stats.getAvailableBlocks();

				oPrintStream
						.println("[DiskInfo." + storageName + "] total: "
								+ blockSize * blockTotalCount / 1024 + "kB"
								+ ", used: "
								+ (blockTotalCount - blockAvaliable)
										* blockSize / 1024 + "kB"
								+ ", free: " + blockAvaliable * blockSize / 1024
								+ "kB");

			} else {
				oPrintStream.println("[DiskInfo." + storageName
						+ "] No information");
			}
		} catch (Exception e) {
			oPrintStream.println("[DiskInfo] " + storageName
					+ " No information");
		}
	}

}
