/*
 * Captures the device log to a timestamped file in external storage by running logcat as a child
 * process. getInstance lazily builds one shared instance, whose constructor records the external
 * storage root and creates that directory if storage is mounted. startLog or createLog first stops
 * any running capture, then launches logcat writing to a new file, and stopLog destroys that
 * process.
 */
package com.android.manpianyi.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 保存并写入log信息
 * 
 */
public class WriteLog {

	private static final String TAG = "Log";

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static WriteLog mLogDemo = null;
	
	private String LOG_PATH_SDCARD_DIR;

	/**
	 * Holds only the latest logcat process, and stopLog ends it.
	 */
	private Process process;
	
	/**
	 * Hours, minutes and seconds make names differ per second, so two starts within the same
	 * second write to the same file name.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	
	private WriteLog() {
		init();
	}

	public static WriteLog getInstance() {
		if (null == mLogDemo) {
			mLogDemo = new WriteLog();
		}
		return mLogDemo;
	}
	
	/**
	 * 开始保存
	 */
	public void startLog() {
		createLog();
	}
	
	/**
	 * 结束保存
	 */
	public void stopLog() {
		if (null != process) {
			process.destroy();
		}
	}
	
	
	private void init() {
		
		LOG_PATH_SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		//创建log保存目录
		createLogDir();
		Log.i(TAG, "Log onCreate");
	}

	public void createLog() {
		// Ends the previous capture first, so one instance never leaves two of its logcat
		// processes running.
		stopLog();
		List<String> commandList = new ArrayList<String>();
		commandList.add("logcat");
		commandList.add("-f");
		commandList.add(getLogPath());
		commandList.add("-v");
		commandList.add("time");
		try {
			// If exec fails, the error is logged and process keeps the earlier, already destroyed
			// reference.
			process = Runtime.getRuntime().exec(commandList.toArray(new String[commandList.size()]));
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * 获取完整的路径
	 */
	public String getLogPath() {
		// Re-checks the directory on every call because storage may have been mounted or cleared
		// since init.
		createLogDir();
		
		String logFileName = sdf.format(new Date()) + ".log";
		
		return LOG_PATH_SDCARD_DIR + File.separator + logFileName;
	}
	
	/**
	 * 创建log目录
	 */
	private void createLogDir() {
		//判断是否插入SDcard
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		
		// When storage is not mounted, nothing is created, yet getLogPath still returns a path
		// under the recorded root.
		if (sdCardExist) {
			File file = new File(LOG_PATH_SDCARD_DIR);
			
			if (!file.isDirectory()) {
				file.mkdirs();
			}
		}
		
	}
}
