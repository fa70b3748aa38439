/*
 * Keeps the fragmentindex key in one constant so every caller uses one spelling.
 */
package net.zalnemex.bulb.bases.util;

public class KeyString {
	public static final String	FRAGMENTINDEX				= "fragmentindex";
}
