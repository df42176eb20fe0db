/*
 * Sends messages to a commons-logging logger at debug, error, info or warn level by LogEnum value.
 * It writes only when the connection config's showSql flag is 1, and S is logged at info like I.
 */
package com.mw.common.dao.utils;

import com.mw.common.dao.ConnectionProxy;

import org.apache.commons.logging.LogFactory;

/**
 * 日志工具类
 */
public class Log {
	private static org.apache.commons.logging.Log log = LogFactory.getLog(Log.class);

	public static void console(LogEnum num, String content) {
		switch (num) {
		case D:
			// The flag is read from the config on each call rather than cached.
			if(ConnectionProxy.getSingle().dbConfig().getShowSql() == 1){
				log.debug(content);
			}
			break;
		case E:
			if(ConnectionProxy.getSingle().dbConfig().getShowSql() == 1){
				log.error(content);
			}
			break;
		case I:
			if(ConnectionProxy.getSingle().dbConfig().getShowSql() == 1){
				log.info(content);
			}
			break;
		case W:
			if(ConnectionProxy.getSingle().dbConfig().getShowSql() == 1){
				log.warn(content);
			}
			break;
		case S:
			if(ConnectionProxy.getSingle().dbConfig().getShowSql() == 1){
				log.info(content);
			}
			break;

		default:
			break;
		}
	}
}
