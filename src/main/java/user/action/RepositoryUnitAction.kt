/*
 * Adapts a CacheController to UnitAction, forwarding every invocation to its clear method.
 */
package user.action

import app.cache.CacheController

public class RepositoryUnitAction(
    private val repository: CacheController
) : UnitAction{
    override fun invoke(){
        repository.clear()
    }
}
