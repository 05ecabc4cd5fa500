/*
 * Records uncaught exceptions to a text file and then passes them on. init remembers the previous
 * default handler and installs this one. Each uncaught exception is written by saveCrashLog when
 * enabled is set, and is forwarded to the remembered handler afterwards in every case, so the
 * platform's own crash handling still runs.
 */
package com.jalvinor.legalcloud.json;

import com.jalvinor.legalcloud.core.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultHandler;
	private static CrashHandler instance;
	private static boolean enabled = false;

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}

		return instance;
	}

	private void saveCrashLog(Throwable throwable) {
		if (throwable != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			throwable.printStackTrace(pw);
			// Each cause's own trace is then appended in chain order.
			Throwable cause = throwable.getCause();
			while (cause != null) {
				cause.printStackTrace(pw);
				cause = cause.getCause();
			}

			String info = sw.toString();
			pw.close();
			// The file is named by the current time to the second, so a second crash within the
			// same second replaces the earlier file.
			String time = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());

			String fileName = time + ".txt";
			File dir = new File(StoragePaths.exceptionDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File logFile = new File(StoragePaths.exceptionDir, fileName);
			try {
				if (!logFile.exists()) {
					logFile.createNewFile();
				} else {
					logFile.delete();
					logFile.createNewFile();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(logFile);
				// Write failures are only printed, so the exception is still forwarded afterwards.
				fos.write(info.getBytes());
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException ioex) {
				ioex.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e0) {
						e0.printStackTrace();
					}
				}
			}
		}
	}

	public void init(boolean ifEnabled) {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		enabled = ifEnabled;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		if (enabled) {
			saveCrashLog(throwable);
		}

		defaultHandler.uncaughtException(thread, throwable);
	}
}
