/*
 * Serves guest data by sending guest-list, unlock and lock requests to the remote source and
 * reading guest ids from the local source. Each remote call first reads the album code and phone
 * id from the injected suspend providers, then maps the response to GuestEntity through
 * Converter.convert.
 */
package guest.data.repositories

import com.lorlera.android.core.domain.guest.domain.entities.GuestEntity
import com.bravatec.android.lib.base.interfaces.Converter
import guest.GuestDataSource
import guest.data.datasources.local.GuestLocalDataSource
import guest.data.datasources.remote.GuestRemoteDataSource

/**
 * Both providers are invoked on every remote call, so each request uses the values current at that
 * moment.
 */
internal class GuestRepositoryImpl(
    private val remoteDs: GuestRemoteDataSource,
    private val localDS: GuestLocalDataSource,
    private val phoneId: suspend () -> String,
    private val albumCodeFromSession: suspend () -> String
) : GuestDataSource, Converter {

    override suspend fun getGuests(): List<GuestEntity> {
        val albumCode = albumCodeFromSession.invoke()
        // The property is reached through this because the local val shadows it.
        val phoneId = this.phoneId.invoke()
        return remoteDs.getGuests(albumCode, phoneId)
            .map { guestResponse -> convert(guestResponse, GuestEntity::class) }
    }

    override suspend fun getGuestIds(): List<String> {
        // Reads local storage only, with no album code or phone id.
        return localDS.getGuestIds()
    }

    override suspend fun unlockGuest(guestId: String): GuestEntity {
        val albumCode = albumCodeFromSession.invoke()
        val phoneId = this.phoneId.invoke()
        return convert(
            remoteDs.unlockGuest(
                guestId = guestId,
                albumCode = albumCode,
                phoneId = phoneId
            ), GuestEntity::class
        )
    }

    override suspend fun lockGuest(guestId: String): GuestEntity {
        val albumCode = albumCodeFromSession.invoke()
        val phoneId = this.phoneId.invoke()
        return convert(
            remoteDs.lockGuest(
                guestId = guestId,
                albumCode = albumCode,
                phoneId = phoneId
            ), GuestEntity::class
        )
    }
}
