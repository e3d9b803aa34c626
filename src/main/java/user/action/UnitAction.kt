/*
 * Declares a no-argument operator invoke with an explicit Unit return type.
 */
package user.action

public interface UnitAction {
	public operator fun invoke(): Unit
}
