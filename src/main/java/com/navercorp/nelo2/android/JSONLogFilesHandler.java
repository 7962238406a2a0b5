/*
 * Stores log events on disk as one encrypted file per event, named basePath plus "." plus a slot
 * index, and reads them back oldest first. A FileMeta object keeps a ring of 1025 slot indices
 * (low is the oldest unread slot, high is the next slot to write) plus a running byte total, and
 * rewrites its ".meta" file after every change. Saving and polling are synchronized on the handler
 * and share that meta. The existing-log methods loop over pollNeloEventFromDevice, so every file
 * they read is deleted. A handler does its work only when construction set isInitialized.
 */
package com.navercorp.nelo2.android;

import android.util.Log;

import com.navercorp.nelo2.android.util.JSONUtil;
import com.navercorp.nelo2.android.util.LogUtil;
import com.navercorp.nelo2.android.util.Nelo2Security;
import com.navercorp.nelo2.android.util.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JSONLogFilesHandler {

	private static final String TAG = "[NELO2]";

	private static final String CLASS_NAME = '[' + JSONLogFilesHandler.class.getSimpleName() + "] ";

	private static final String FILE_NAME_SEPARATOR = ".";

	private static final String FILE_META_SUFFIX = ".meta";

	/**
	 * Slot indices run from 0 to FILE_COUNT_LIMIT, giving 1025 slots. Saving keeps one slot free,
	 * so a full ring of 1024 files can be told apart from an empty one, where low equals high.
	 */
	private static final int FILE_COUNT_LIMIT = 1024;

	private final boolean debug;

	/**
	 * Stays null until createBasePath succeeds; getMaxFileSize and setMaxFileSize test for null,
	 * while the other methods rely on isInitialized.
	 */
	private FileMeta fileMeta;
	private String basePath;
	private String filesDir;
	private String logDir;
	private String hashedID;

	/**
	 * Set only when both a base path and a meta were created; saving, polling and checkExistingLog
	 * return early without it.
	 */
	private boolean isInitialized;

	/**
	 * <p>constructor</p>
	 */
	JSONLogFilesHandler(String instanceName, boolean debug) {
		this.debug = debug;
		// Without an initialized instance, no directory is set up and isInitialized stays false.
		if (!NeloLog.isInit(instanceName)) {
			return;
		}

		try {
			createBasePath(instanceName);
			if (basePath != null && fileMeta != null) {
				isInitialized = true;
			}
		} catch (Exception e) {
			Log.e(TAG, CLASS_NAME + "init failed : " + e.toString() + " / message : " + e.getMessage());
		}
	}

	/**
	 * <p>constructor for an existing project log directory</p>
	 */
	JSONLogFilesHandler(String projectLogDir) {
		this.debug = false;
		// hashedID is taken from the path text even when the directory does not exist.
		this.hashedID = getHashedIDFromPath(projectLogDir);

		if (new File(projectLogDir).exists()) {
			this.logDir = projectLogDir;
			// Setting basePath first makes createBasePath skip building a path, so it only loads
			// the meta file.
			this.basePath = logDir + File.separator + "1_0";
			try {
				createBasePath(null);
				isInitialized = fileMeta != null;
			} catch (Exception e) {
				Log.e(TAG, CLASS_NAME + "init failed : " + e.toString() + " / message : " + e.getMessage());
			}
		}
	}

	/**
	 * <p>save an event to its own encrypted file</p>
	 */
	synchronized void saveNeloEventToDevice(NeloEvent nelo) throws Exception {
		if (!isInitialized) {
			Log.e(TAG, CLASS_NAME + "saveNeloEventToDevice not initialized");
			return;
		}

		if (nelo == null) {
			return;
		}

		// The target comes from the high index before any poll. A poll only moves the low index,
		// so the target stays valid, and a leftover file in that slot is deleted below before
		// writing.
		final File file = new File(basePath + FILE_NAME_SEPARATOR + fileMeta.getHighIndex());

		// With 1024 files stored, the oldest is dropped first. For example, low 5 and high 4 give
		// (4+1) % 1025 == 5, so slot 5 is read and deleted and low becomes 6.
		if (fileMeta.reachFilesCountLimit()) {
			pollNeloEventFromDevice();
		}

		if (file.exists()) {
			file.delete();
		}

		final String log = JSONUtil.neloEvent2Json(nelo);

		final byte[] plainData = log.getBytes("UTF-8");
		final int plainLength = plainData.length;
		// The limit applies to the unencrypted UTF-8 bytes of a single event; an oversized event
		// is discarded, not split.
		if (plainLength > fileMeta.getMaxLogFileSize()) {
			Log.w(TAG, "saveNeloEventToDevice fail because log exceed max log file size, / size : " + plainLength + ", enable debug for more info");
			LogUtil.printDebugLog(debug, TAG, "saveNeloEventToDevice fail because log exceed max log file size, / size : " + plainLength + ", / log : " + log);
			return;
		}

		LogUtil.printDebugLog(debug, TAG, CLASS_NAME + "saveNeloEventToDevice  / file : " + file.getName() + " / length : " + log.length());

		Nelo2Security.encryptToFile(plainData, file);

		// The total counts encrypted on-disk sizes, which is what pollNeloEventFromDevice later
		// subtracts.
		final int fileSize = (int) file.length();
		fileMeta.setTotalLogFileSize(fileMeta.getTotalLogFileSize() + fileSize);
		// Advancing high wraps at 1025, so 1024 becomes 0. The meta is written after both updates,
		// so the file on disk reflects this save.
		fileMeta.setHighIndex(fileMeta.getHighIndex() + 1);
		fileMeta.writeMetaToFile();

	}

	/**
	 * <p>by calling this method, the oldest log is read and its file is deleted.</p>
	 */
	synchronized NeloEvent pollNeloEventFromDevice() throws Exception {
		if (!isInitialized) {
			Log.e(TAG, CLASS_NAME + "pollNeloEventFromDevice not initialized");
			return null;
		}

		// When the ring is empty, the stored total is forced back to 0 if it is still positive.
		if (fileMeta.allFilesConsumed()) {
			if (fileMeta.getTotalLogFileSize() > 0) {
				fileMeta.setTotalLogFileSize(0);
				fileMeta.writeMetaToFile();
			}
			return null;
		}

		int fileSize = 0;
		NeloEvent neloEvent = null;
		try {
			File logFile = new File(basePath + FILE_NAME_SEPARATOR + fileMeta.getLowIndex());
			// A missing file leaves fileSize at 0, so the slot is skipped without changing the
			// total.
			if (logFile.exists()) {
				fileSize = (int) logFile.length();
				LogUtil.printDebugLog(debug, TAG, CLASS_NAME + "pollNeloEventFromDevice at / index: " + fileMeta.getLowIndex() + " / size: " + fileSize);
				// An empty file is deleted without decoding, and the method then returns null.
				if (fileSize > 0) {
					String jSonStr = Nelo2Security.decryptFromFile(logFile);
					neloEvent = JSONUtil.json2NeloEvent(jSonStr);
				}
				logFile.delete();
			}

		} finally {
			// This runs even if decryption or parsing throws. The slot is still advanced and the
			// meta saved before the exception reaches the caller, while the unread file stays on
			// disk.
			fileMeta.setLowIndex(fileMeta.getLowIndex() + 1);
			fileMeta.setTotalLogFileSize(fileMeta.getTotalLogFileSize() - fileSize);
			fileMeta.writeMetaToFile();
		}

		return neloEvent;
	}

	/**
	 * <p>if there are files exist , it will read the files and send and/or buffer the logs</p>
	 * <p>each read file is deleted</p>
	 **/
	void checkExistingLog(boolean send, List<NeloEvent> buffList) {
		LogUtil.printDebugLog(debug, TAG, CLASS_NAME + "checkExistingLog start check, " + (send ? "send, " : "no send, ") + (buffList != null ? "read to buffer" : "no read to buffer"));

		if (!isInitialized) {
			Log.e(TAG, CLASS_NAME + "checkExistingLog not initialized");
			return;
		}

		int loopCount;

		// The count is taken once under the lock; each poll then locks on its own, so saves may
		// run between polls. For example, low 1020 and high 3 give 3 + 1025 - 1020 = 8 files:
		// slots 1020 to 1024, then 0 to 2.
		synchronized (this) {
			if (fileMeta.getHighIndex() >= fileMeta.getLowIndex()) {
				loopCount = fileMeta.getHighIndex() - fileMeta.getLowIndex();
			} else {
				loopCount = fileMeta.getHighIndex() + FILE_COUNT_LIMIT + 1 - fileMeta.getLowIndex();
			}
		}

		// A null result, from an empty or missing file, is skipped but still uses up an iteration,
		// because the slot was advanced.
		for (int i = 0; i < loopCount; i++) {
			try {
				NeloEvent log = pollNeloEventFromDevice();
				if (log != null) {
					if (send) {
						NeloLog.getLogQueue().put(log);
					}
					if (buffList != null) {
						buffList.add(log);
					}
				}
			} catch (Exception e) {
				// A failing poll is logged, and the loop goes on to the next slot.
				Log.e(TAG, CLASS_NAME + "checkExistingLog error occurs : " + e.toString() + " / message : " + e.getMessage());
			}
		}
		LogUtil.printDebugLog(debug, TAG, CLASS_NAME + "checkExistingLog end");
	}

	/**
	 * <p>check existing log in separate thread , and send log if there are some files exist</p>
	 */
	public Future<Boolean> sendExistingLogAsync() {
		// Each call creates a new single-thread executor. Calling shutdown right after submit lets
		// the one task finish and then ends the thread, and the Future yields true once the whole
		// scan is done.
		final ExecutorService executorService = Executors.newSingleThreadExecutor();
		final Future<Boolean> future = executorService.submit(() -> {
			checkExistingLog(true, null);
			return true;
		});
		executorService.shutdown();
		return future;
	}

	/**
	 * <p>check existing log and put it to a new list</p>
	 */
	List<NeloEvent> getExistingLog() {
		List<NeloEvent> logList = new ArrayList<>();
		checkExistingLog(false, logList);
		return logList;
	}

	void clearLog() {
		// Reading without sending or buffering empties the store: every file is polled and
		// deleted, and its event is discarded.
		checkExistingLog(false, null);
	}

	/**
	 * <p>check size of existing log </p>
	 */
	synchronized int getFileSize() {
		return fileMeta.getTotalLogFileSize();
	}

	private String createBasePath(String instanceName) throws Exception {
		if (filesDir == null) {
			filesDir = NeloLog.getFilesDir(instanceName);
		}

		if (basePath == null) {
			String rawID = instanceName + "_" + StringUtils.defaultIsNull(NeloLog.getProjectName(instanceName), "nelo2");
			if (filesDir == null) {
				// Returning here leaves basePath and fileMeta null, so the constructor leaves
				// isInitialized false.
				return null;
			}
			// Replacing separators keeps the ID a single directory name, so "main_a/b" becomes
			// "main_a_b".
			hashedID = rawID.replace(File.separator, "_");
			logDir = filesDir + File.separator + "nelolog" + File.separator + hashedID;
			new File(logDir).mkdirs();
			basePath = logDir + File.separator + "1_0";
		}

		// The meta is loaded from basePath plus ".meta", such as .../nelolog/<id>/1_0.meta, beside
		// the 1_0.N event files.
		fileMeta = new FileMeta(basePath + FILE_META_SUFFIX, debug);

		return basePath;
	}

	String getHashedID() {
		return hashedID;
	}

	static String getHashedIDFromPath(String projectLogDir) {
		// Group 1 takes everything after "nelolog" and a separator, so
		// "/data/files/nelolog/main_app" gives "main_app". The separator is backslash-escaped for
		// the regex.
		Pattern pt = Pattern.compile(String.format("nelolog\\%s(.+)(\\%s)?", File.separator, File.separator));
		Matcher m = pt.matcher(projectLogDir);
		if (m.find()) {
			return m.group(1);
		}
		Log.e(TAG, CLASS_NAME + "getHashedIDFromPath no match found / pattern : " + pt.toString() + " / path : " + projectLogDir);
		return null;
	}

	synchronized void setMaxFileSize(int maxLogFileSize) {
		if (fileMeta != null) {
			LogUtil.printDebugLog(debug, TAG, CLASS_NAME + "setMaxFileSize / size : " + maxLogFileSize);
			fileMeta.setMaxLogFileSize(maxLogFileSize);
		} else {
			LogUtil.printDebugLog(debug, TAG, CLASS_NAME + "setMaxFileSize fileMeta is null, can't set max file size");
		}
	}

	synchronized int getMaxFileSize() {
		// -1 signals that no meta exists.
		return fileMeta != null ? fileMeta.getMaxLogFileSize() : -1;
	}

	private static class FileMeta {

		private File file;
		/**
		 * Only low, high and total are written to the meta file. This 1 MiB default therefore
		 * applies again each time a handler is constructed, until setMaxFileSize is called.
		 */
		private int maxLogFileSize = 1024 * 1024;
		private int lowIndex;
		private int highIndex;
		private int totalLogFileSize;
		private boolean debug;

		FileMeta(String logDir, boolean debug) throws IOException {
			this.debug = debug;
			file = new File(logDir);
			if (file.exists()) {
				Scanner scanner = null;
				try {
					scanner = new Scanner(file);
					// Scanner.next reads up to the first whitespace. A token without exactly three
					// comma-separated parts leaves all three values at 0, and a non-numeric part
					// throws NumberFormatException out of the constructor.
					if (scanner.hasNext()) {
						String index = scanner.next();
						String[] split = index.split(",");
						if (3 == split.length) {
							lowIndex = Integer.parseInt(split[0].trim());
							highIndex = Integer.parseInt(split[1].trim());
							totalLogFileSize = Integer.parseInt(split[2].trim());
						}
					}
				} finally {
					if (scanner != null) {
						scanner.close();
					}
				}
			}
		}

		void writeMetaToFile() {
			FileWriter fileWriter = null;
			try {
				// FileWriter truncates the file, so each call replaces the single "low,high,total"
				// line. A write failure is only logged, and the in-memory values stay as they are.
				fileWriter = new FileWriter(file);
				LogUtil.printDebugLog(debug, TAG, CLASS_NAME + "writeMetaToFile / lowIndex : " + lowIndex + " / highIndex : " + highIndex + "  / totalLogSize : " + totalLogFileSize);
				fileWriter.write(lowIndex + "," + highIndex + "," + totalLogFileSize);
				fileWriter.flush();
			} catch (Exception e) {
				Log.e(TAG, CLASS_NAME + "writeMetaToFile fail to write : " + e.toString() + " / message : " + e.getMessage());
			} finally {
				if (fileWriter != null) {
					try {
						fileWriter.close();
					} catch (IOException e) {
						Log.e(TAG, CLASS_NAME + "writeMetaToFile fail to close stream : " + e.toString() + " / message : " + e.getMessage());
					}
				}
			}
		}

		boolean allFilesConsumed() {
			return getLowIndex() == getHighIndex();
		}

		boolean reachFilesCountLimit() {
			// True when one more write would make high equal low, meaning 1024 files are held.
			return (getHighIndex() + 1) % (FILE_COUNT_LIMIT + 1) == (getLowIndex());
		}

		int getLowIndex() {
			return lowIndex;
		}

		void setLowIndex(int lowIndex) {
			// Wraps into the range 0 to 1024, so callers can simply add 1.
			this.lowIndex = lowIndex % (FILE_COUNT_LIMIT + 1);
		}

		int getHighIndex() {
			return highIndex;
		}

		void setHighIndex(int highIndex) {
			this.highIndex = highIndex % (FILE_COUNT_LIMIT + 1);
		}

		int getMaxLogFileSize() {
			return maxLogFileSize;
		}

		void setMaxLogFileSize(int maxLogFileSize) {
			this.maxLogFileSize = maxLogFileSize;
		}

		int getTotalLogFileSize() {
			return totalLogFileSize;
		}

		void setTotalLogFileSize(int totalLogSize) {
			this.totalLogFileSize = totalLogSize;
		}
	}
}
