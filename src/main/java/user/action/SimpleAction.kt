/*
 * Declares a no-argument operator invoke, so implementations are called like plain functions.
 */
package user.action

public interface SimpleAction {
    public operator fun invoke()
}
