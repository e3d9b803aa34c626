/*
 * Adapts a CacheController to BooleanAction, returning its isCached result on every call.
 */
package user.action

import app.cache.CacheController

public class RepositoryBooleanAction(
    private val repository: CacheController
) : BooleanAction{
    override fun invoke(): Boolean = repository.isCached()
}
