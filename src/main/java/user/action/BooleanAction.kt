/*
 * Declares a no-argument contract invoked with call syntax that returns a Boolean.
 */
package user.action

public interface BooleanAction {
	public operator fun invoke(): Boolean
}
