/*
 * Keeps one shared logger that stores messages in memory and mirrors each to the Android log.
 * debug, warn and error append to one list, while the WS-suffixed calls append to a second list
 * with its own getter.
 */
package com.lanrara.yaapshopping.Log;

import android.util.Log;

import java.util.ArrayList;

public class LogManager {

	/**
	 * Constant switch: while true, every stored event is also printed through android.util.Log at
	 * the matching level.
	 */
	private static final boolean bAndroidLog = true;

	private static LogManager instance = null;
	private ArrayList<LogEvent> eventsGTM;
	private ArrayList<LogEvent> eventsWS;

	/**
	 * Creates the instance lazily on the first call; later calls return that same object and its
	 * lists.
	 */
	public static LogManager getInstance() {
		if (instance == null) {
			instance = new LogManager();
		}
		return instance;
	}

	private LogManager() {
		this.eventsGTM = new ArrayList<LogEvent>();
		this.eventsWS = new ArrayList<LogEvent>();
	}

	public void debug(String tag, String msg) {
		// A null message is ignored entirely: nothing is stored and nothing is printed.
		if (msg != null) {
			eventsGTM.add(new LogEvent(tag, msg, LogEvent.Log_Level.DEBUG));
			if (bAndroidLog) {
				Log.d(tag, msg);
			}
		}
	}

	public void warn(String tag, String msg) {
		if (msg != null) {
			eventsGTM.add(new LogEvent(tag, msg, LogEvent.Log_Level.WARN));
			if (bAndroidLog) {
				Log.w(tag, msg);
			}
		}
	}

	public void error(String tag, String msg) {
		if (msg != null) {
			eventsGTM.add(new LogEvent(tag, msg, LogEvent.Log_Level.ERROR));
			if (bAndroidLog) {
				Log.e(tag, msg);
			}
		}
	}

	public void logInfoWS(String tag, String msg) {
		if (msg != null) {
			eventsWS.add(new LogEvent(tag, msg, LogEvent.Log_Level.INFO));
			if (bAndroidLog) {
				longLog(tag, msg);
			}
		}
	}
	
	private static void longLog(String tag, String msg) {
	    Log.i(tag, msg);
	}

	public void logWarnWS(String tag, String msg) {
		if (msg != null) {
			eventsWS.add(new LogEvent(tag, msg, LogEvent.Log_Level.WARN));
			if (bAndroidLog) {
				Log.w(tag, msg);
			}
		}
	}

	public void logErrorWS(String tag, String msg) {
		if (msg != null) {
			eventsWS.add(new LogEvent(tag, msg, LogEvent.Log_Level.ERROR));
			if (bAndroidLog) {
				Log.e(tag, msg);
			}
		}
	}

	public ArrayList<LogEvent> getLogGTM() {
		// Returns the live list, not a copy, so callers see later events and any changes they make
		// alter the stored log.
		return eventsGTM;
	}

	public ArrayList<LogEvent> getLogWS() {
		return eventsWS;
	}
}
