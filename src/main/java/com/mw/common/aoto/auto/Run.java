package com.mw.common.aoto.auto;

public class Run {
	
	/**
	 * Generates the beans and DAOs of the tables named in args, or of every table when none is named.
	 */
	public static void main(String[] args) throws Exception {
		Auto.getSingle().run(args);
	}
}
