/*
 * Declares one no-argument init method that returns nothing.
 */
package com.mw.common.dao;

public interface ConnInit {
	void init();
}
