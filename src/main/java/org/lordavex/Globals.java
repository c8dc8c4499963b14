/*
 * Compile-time constants that turn file and printer sharing on for the whole build.
 */
package org.lordavex;

/**
 * Build-wide switches.
 */
public class Globals {

	public static final boolean ALLOW_FILE_SHARING		= true;
	public static final boolean ALLOW_PRINTER_SHARING	= true;

}
