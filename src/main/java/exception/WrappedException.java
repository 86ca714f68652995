/*
 * Carries a Throwable as a Value, keeping it in a package-visible field.
 */
package exception;

import value.Value;

/**
 * Wraps a throwable.
 */
final public class WrappedException extends Value {

	final Throwable cause;

	public WrappedException(Throwable cause) {
		this.cause = cause;
	}

}
