/*
 * Crash logger that installs itself as the process-wide default uncaught-exception handler.
 * register keeps the context and the handler it replaces. On a crash, handleException writes the
 * stack trace to a log file on a helper thread and blocks until that write ends. The crash then
 * goes to the replaced handler, or, if there was none, the process is ended here.
 */
package net.zalnemex.bulb.androidstandard.armor;

import android.content.Context;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import net.zalnemex.bulb.androidstandard.utils.PackageManagerUtils;
import net.zalnemex.bulb.androidstandard.utils.file.FileNameUtils;
import net.zalnemex.bulb.androidstandard.utils.file.FilePathUtils;

public class AppArmor implements Thread.UncaughtExceptionHandler {

	private final static String logTag = AppArmor.class.getSimpleName();

	/**
	 * Created lazily by getInstance and shared by every caller afterwards.
	 */
	private static AppArmor INSTANCE = null;
	private Context context = null;
	private Thread.UncaughtExceptionHandler defaultHandler = null;

	private AppArmor() {

	}

	public static AppArmor getInstance() {
		if (null == INSTANCE) {
			INSTANCE = new AppArmor();
		}
		return INSTANCE;
	}

	public void register(Context context) {
		this.context = context;
		// Saved before replacing it, so a crash can still be passed on to whatever handler was
		// active before.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.d(logTag,"Now enter AppArmor. In somewhere occur error. I try to save the error.");
		// handleException returns false on every path, so whenever a previous handler was saved
		// the crash is delegated to it. The else branch runs only when none was saved.
		if (!this.handleException(thread, ex) && this.defaultHandler != null) {
			this.defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// An interrupted pause is ignored and the process is killed at once.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	}

	private boolean handleException(Thread thread, Throwable ex) {
		if (ex == null) {
			return false;
		}

		// 已出现错误
		final String errorInfo = this.getErrorInfo(ex);
		// countDown sits after the try/catch, so the wait below ends whether or not the file write
		// failed.
		final CountDownLatch latch = new CountDownLatch(1);
		new Thread() {
			@Override
			public void run() {
				// The helper thread gets its own message loop. Looper.loop at the end keeps the
				// thread running after it signals the latch.
				Looper.prepare();
				String fileName = genErrorFileName();
				String logDir = getLogDir();
				try {
					File file = new File(logDir, fileName);
					Log.d(logTag, String.format("save error file is:%s",
							file.getAbsolutePath()));
					// Opened in append mode, so a second crash that yields the same file name adds
					// to that file.
					PrintWriter writer = new PrintWriter(
							new FileOutputStream(file, true));

					writer.println(String.format("===error occur %s===",
							DateFormat.format("yyyy-MM-dd kk:mm:ss",
									new Date(System.currentTimeMillis()))));
					writer.println(errorInfo);
					writer.flush();
					writer.close();
				} catch (Exception e) {
					Log.e(logTag, "write file error.", e);
				}
				latch.countDown();
				Looper.loop();
			}
		}.start();
		try {
			latch.await();
		} catch (InterruptedException e) {
		}

		return false;
	}

	private String getErrorInfo(Throwable ex) {
		StringWriter writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		ex.printStackTrace(pw);
		pw.flush();
		pw.close();
		return writer.toString();
	}

	private String getLogDir() {
		// The directory is created if absent. A failure is only logged, and the path is returned
		// either way.
		String result = FilePathUtils.getFilePath(this.context);
		try {
			File file = new File(result);
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {
			Log.e(logTag, "make dir error.", e);
		}
		return result;
	}

	private String genErrorFileName() {
		// The name is built as app name, "-error-", a date-time stamp and ".log".
		String result = PackageManagerUtils.getInstance(this.context)
				.getAppName()
				+ "-";
		result += "error";
		result += "-";
		result += FileNameUtils.genFileNameByDateTime();
		result += ".log";

		return result;
	}
}
