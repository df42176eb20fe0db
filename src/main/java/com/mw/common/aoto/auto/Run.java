package com.mw.common.aoto.auto;

public class Run {
	
	/**
	 * Empty entry point. Generation is started through Auto.getSingle().run(...).
	 */
	public static void main(String[] args) throws Exception {
	}
}
