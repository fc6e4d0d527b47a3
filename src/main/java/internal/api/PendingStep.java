package internal.api;

/**
 * An operation that is scheduled to be executed.
 */

public abstract class PendingStep {
	/**
	 * Executes the pending step.
	 */
	public abstract void execute();


}
