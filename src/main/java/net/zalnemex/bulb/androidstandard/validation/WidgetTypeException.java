/*
 * Checked exception that a validator throws for a view type it cannot verify.
 */
package net.zalnemex.bulb.androidstandard.validation;

public class WidgetTypeException extends Exception {

	private static final long serialVersionUID = 8543060870464315771L;
	
}
