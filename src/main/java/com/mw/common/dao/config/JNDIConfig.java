/*
 * Adds to DbConfig the JNDI name under which ConnectionFactoryJNDI looks up its DataSource.
 */
package com.mw.common.dao.config;

/**
 * JNDI数据源配置信息
 */
public class JNDIConfig extends DbConfig {
	private String refName; // 数据源的JNDI名称

	public String getRefName() {
		return refName;
	}
	public void setRefName(String refName) {
		this.refName = refName;
	}
}
