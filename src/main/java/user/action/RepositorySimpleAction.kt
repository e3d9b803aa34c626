/*
 * Adapts a CacheController to SimpleAction, forwarding every invocation to its refresh method.
 */
package user.action

import app.cache.CacheController

public class RepositorySimpleAction(
    private val repository: CacheController
) : SimpleAction{
    override fun invoke() = repository.refresh()
}
