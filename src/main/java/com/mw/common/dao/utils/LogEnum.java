/*
 * Level codes read by Log.console, where S logs at info like I.
 */
package com.mw.common.dao.utils;

/**
 * 日志级别
 */
public enum LogEnum {
	D,E,I,W,S;
}
