/*
 * Singleton holder of shared helpers. parse_screensize checks that a screen size string is well
 * formed and keeps only its colour depth.
 */
package org.lordavex.util;

/**
 * Shared helpers, reached through getInstance().
 */
public class Common {

	private static final Common instance = new Common();

	/**
	 * A parsed screen size; depth is -1 when none was given.
	 */
	public static class ScreenSpec {
		public int depth = -1;
	}

	public static Common getInstance() {
		return instance;
	}

	/**
	 * Reads the X screen form WIDTHxHEIGHTxDEPTH or WIDTHxHEIGHT ("1024x768x24"). An empty or
	 * unreadable string gives null.
	 */
	public ScreenSpec parse_screensize(String screen_size) {
		// For example, "1024x768x24" gives three parts and "1024" gives one, which is rejected.
		// split drops trailing empty strings, so "1024x768x" becomes two parts and yields depth
		// -1.
		String[] parts = screen_size.split("x");
		if (parts.length<2 || parts.length>3) {
			return null;
		}
		try {
			// Width and height are parsed only so that non-numeric input is rejected, and their
			// values are discarded.
			Integer.parseInt(parts[0]);
			Integer.parseInt(parts[1]);
			ScreenSpec spec = new ScreenSpec();
			if (parts.length==3) {
				spec.depth = Integer.parseInt(parts[2]);
			}
			return spec;
		} catch (NumberFormatException e) {
			return null;
		}
	}

}
