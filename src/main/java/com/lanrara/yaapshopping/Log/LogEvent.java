/*
 * Immutable record of one log message: its tag, text and severity level, set once in the
 * constructor and only read afterwards.
 */
package com.lanrara.yaapshopping.Log;

public class LogEvent{
	private String tag;
	private String msg;
	private Log_Level logLvl;

	public enum Log_Level {
		DEBUG, INFO, WARN, ERROR
	}

	public LogEvent(String t, String m, Log_Level lvl) {
		tag = t;
		msg = m;
		logLvl = lvl;
	}

	public String getTag() {
		return tag;
	}

	public String getMsg() {
		return msg;
	}

	public Log_Level getLogLvl() {
		return logLvl;
	}	
}
