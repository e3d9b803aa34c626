/*
 * Serves album data by combining a remote album source with local album and interaction stores,
 * turning remote, local and domain types into one another through the inherited convert function.
 * Most operations resolve an album code through getAlbumCode and send it, with the phone id, to a
 * remote call. Settings toggles call the remote source first and change local state only after
 * that call returns, so a thrown remote error leaves the stored album untouched. Album fetches and
 * renames store the remote result and compare it with the previously stored album to detect a
 * title change. Interaction pages are fetched remotely and cached per page when online, and read
 * from that cache when offline.
 */
package album.data.repository

import album.data.mapper.AlbumInteractionMapper
import album.datasource.local.AlbumInteractionDataSource
import album.datasource.local.LocalAlbumDataSource
import album.datasources.remote.AlbumRemoteSource
import album.domain.repository.AlbumRepository
import app.errors.AppError
import com.lorlera.android.core.domain.album.data.datasources.remote.model.RemoteAlbumResponse
import com.lorlera.android.core.domain.album.data.datasources.remote.model.RemoteMediaResponse
import com.lorlera.android.core.domain.album.data.datasources.remote.model.RemoteUserResponse
import com.lorlera.android.core.domain.album.domain.entities.AlbumData
import com.lorlera.android.core.domain.album.domain.entities.AlbumEntity
import com.lorlera.android.core.domain.album.domain.entities.AlbumGuestInteraction
import com.lorlera.android.core.domain.album.domain.entities.AlbumInteraction
import com.lorlera.android.core.domain.album.domain.entities.AlbumMedia
import com.lorlera.android.core.domain.album.domain.entities.AlbumResponse
import com.lorlera.android.core.domain.album.domain.entities.ChangeAlbumName
import com.lorlera.android.core.domain.album.domain.entities.Comment
import com.lorlera.android.core.domain.album.domain.entities.CommentItem
import com.lorlera.android.core.domain.album.domain.entities.Guest
import com.lorlera.android.core.domain.album.domain.entities.Like
import com.lorlera.android.core.domain.album.domain.entities.LikeItemEntity
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.domain.album.domain.entities.User
import com.lorlera.android.core.domain.album.domain.entities.UserAlbumsEntity
import com.lorlera.android.core.domain.album.domain.entities.getAlbumPath
import com.lorlera.android.core.domain.album.domain.entities.getAlbumTitle
import com.lorlera.android.lib_persistance.tables.albums.LocalAlbumEntity
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.base.interfaces.convert
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import okhttp3.MultipartBody

/**
 * phoneId and albumCodeFromSession are suspend lambdas invoked on every operation, so each call
 * reads their current values rather than values fixed at construction.
 */
internal class AlbumRepositoryImpl(
    private val remoteDS: AlbumRemoteSource,
    private val localDS: LocalAlbumDataSource,
    private val localInteractionDS: AlbumInteractionDataSource,
    private val networkManager: NetworkManager,
    private val albumInteractionMapper: AlbumInteractionMapper,
    private val phoneId: suspend () -> String,
    private val albumCodeFromSession: suspend () -> String
) : AlbumRepository, Converter {

    override suspend fun getUsersAlbums(): UserAlbumsEntity {
        // Only AppError is caught here, and it turns into a null album code so the user's albums
        // can still be listed; any other exception propagates.
        val mAlbumCode = try {
            getAlbumCode()
        } catch (e: AppError) {
            null
        }
        return convert(remoteDS.getUserAlbums(mAlbumCode, phoneId()))
    }

    /**
     * Null emissions, meaning no album is stored, are dropped, so collectors receive nothing until
     * an album is stored.
     */
    override fun currentAlbumFlow(): Flow<AlbumEntity> =
        localDS.getAlbumFlow().filterNotNull().map { convert<LocalAlbumEntity, AlbumEntity>(it) }

    override suspend fun getAlbumByCode(albumCode: String): AlbumEntity {
        // The stored album wins; the remote locked-album lookup runs only when nothing is stored
        // for this code.
        val albumEntity = localDS.getAlbumByCode(albumCode) ?: remoteDS.getLockedAlbum(albumCode)
        return convert(albumEntity)
    }

    /**
     * The phoneId parameter shadows the phoneId lambda property, so the caller's string is sent
     * instead of the injected one.
     */
    override suspend fun getUsersAlbumsWithCountryCode(countryCode: String, phoneId: String): UserAlbumsEntity =
        convert(remoteDS.getUserAlbumsByCountry(phoneId, countryCode))

    override suspend fun getAlbumResponse(): AlbumResponse {
        // Offline, no remote call is made at all and currentAlbum stays null.
        val currentAlbum: AlbumEntity? = if (networkManager.isInternetAvailable()) {
            convert(remoteDS.getCurrentAlbum(albumCodeFromSession(), phoneId()))
        } else null
        // Without a remote album, fall back to the locally stored one
        return currentAlbum?.let { newAlbum ->
            changeAlbumFolderName(newAlbum).also {
                // The insert runs inside also, after changeAlbumFolderName has already read the
                // old stored album; storing first would make both titles match and hide any
                // rename.
                localDS.insertAlbum(convert(newAlbum))
            }
        } ?: run {
            // The fallback fails when the flow has no first emission, emits null, or the
            // conversion yields null.
            localDS.getAlbumFlow().firstOrNull()?.let {
                convert<LocalAlbumEntity?, AlbumEntity?>(it)?.let { oldAlbum ->
                    return@run AlbumData(oldAlbum)
                }
            }
            // A bare Throwable, not an Exception, is thrown when neither a remote nor a stored
            // album is available, so callers catching only Exception will not intercept it.
            throw Throwable()
        }
    }

    /**
     * first() suspends until the local flow emits; a null first emission becomes a bare Throwable.
     */
    override suspend fun getCurrentAlbum(): AlbumEntity =
        (localDS.getAlbumFlow().first() ?: throw Throwable()).let {
            convert<LocalAlbumEntity, AlbumEntity>(it)
        }

    override suspend fun setAlbumUrlPath(url: String): AlbumEntity =
        remoteDS.setAlbumUrlPath(url, getAlbumCode(), phoneId()).let { response ->
            localDS.insertAlbum(convert(response))
            // The same response is converted twice, once to the local type for storage and once to
            // the returned domain type.
            convert<RemoteAlbumResponse, AlbumEntity>(response)
        }

    override suspend fun getHiddenGuestIds(): List<String>? = localDS.getAlbumHiddenGuestIds()

    /**
     * With name "Summer" and date "D" this yields "Summer (D)"; a null value is concatenated as
     * the text null.
     */
    override suspend fun getCurrentAlbumNameWithDate(): String = localDS.getCurrentAlbumName() + " (" + localDS.getCurrentAlbumDate() + ')'

    override suspend fun uploadCoverPhoto(partFile: MultipartBody.Part): AlbumEntity =
        remoteDS.uploadPhoto(partFile, getAlbumCode(), phoneId()).let { response ->
            localDS.insertAlbum(convert(response))
            convert<RemoteAlbumResponse, AlbumEntity>(response)
        }

    /**
     * Only the online branch writes the cache that the offline branch reads back.
     */
    override suspend fun getAlbumInteraction(page: Int): AlbumInteraction = if (networkManager.isInternetAvailable()) {
        getRemoteLocalInteraction(page)
    } else {
        getLocalAlbumInteraction(page)
    }

    override suspend fun fetchAlbumInteraction(guestId: String, page: Int): AlbumGuestInteraction {
        // The session code is used directly, ignoring any stored code that getAlbumCode would
        // prefer; fetchAlbumItems and both getGuest overloads do the same.
        val albumCode = albumCodeFromSession()
        return convert(remoteDS.getGuestActivity(guestId, phoneId(), albumCode, page))
    }

    override suspend fun sendAlbumByEmail(): Boolean = remoteDS.downloadAlbum(getAlbumCode(), phoneId())

    override suspend fun fetchAlbumItems(): AlbumMedia = AlbumMedia(
        remoteDS.getMedia(albumCodeFromSession(), phoneId())
            .map { convert<RemoteMediaResponse, Media>(it) }
            .toMutableList()
    )

    /**
     * A comment whose response has no user becomes a CommentItem with a null user.
     */
    override suspend fun getComments(photoId: String): List<CommentItem> = remoteDS
        .getPhotoComments(getAlbumCode(), photoId, phoneId())
        .map { CommentItem(convert(it.comment), it.user?.let { user -> convert<RemoteUserResponse, User>(user) }) }

    /**
     * Like items are assembled field by field, with the user converted only when present.
     */
    override suspend fun getLikes(photoId: String): List<LikeItemEntity> = remoteDS
        .getPhotoLikes(getAlbumCode(), phoneId(), photoId)
        .map { LikeItemEntity(it.id, it.guestId, it.photoId, it.date, it.user?.let { user -> convert<RemoteUserResponse, User>(user) }) }

    override suspend fun insertComment(comment: String, photoId: String): Comment = convert(
        response = remoteDS.addComment(comment, getAlbumCode(), photoId, phoneId())
    )

    /**
     * The remote call toggles the like, so calling twice on the same media reverses the first
     * call.
     */
    override suspend fun likeMedia(mediaId: String): Like = convert(
        response = remoteDS.toggleLike(getAlbumCode(), phoneId(), mediaId)
    )

    override suspend fun deletePhotoOrVideo(elementId: String): Boolean = remoteDS
        .deletePhoto(getAlbumCode(), phoneId(), elementId)

    override suspend fun deleteCommentById(commentId: String): Boolean = remoteDS
        .deleteComment(getAlbumCode(), phoneId(), commentId)

    /**
     * Follows the same order as getAlbumResponse: detect a title change against the stored album,
     * then store the renamed album.
     */
    override suspend fun changeAlbumName(title: String): AlbumResponse = convert<RemoteAlbumResponse, AlbumEntity>(
        response = remoteDS.updateTitle(title, getAlbumCode(), phoneId())
    ).let { newAlbum ->
        changeAlbumFolderName(newAlbum).also {
            localDS.insertAlbum(convert(newAlbum))
        }
    }

    /**
     * The given album code is used instead of getAlbumCode, and the local store is not changed.
     */
    override suspend fun deleteAlbum(albumCode: String): Boolean = remoteDS.leaveAlbum(albumCode, phoneId())

    override suspend fun disableWebsite() {
        remoteDS.disableWebsite(getAlbumCode(), phoneId())
        localDS.disableWebsite()
    }

    override suspend fun enableWebsite() {
        remoteDS.enableWebsite(getAlbumCode(), phoneId())
        localDS.enableWebsite()
    }

    override suspend fun disableShareContent() {
        remoteDS.disableShare(getAlbumCode(), phoneId())
        localDS.disableShareContent()
    }

    override suspend fun enableShareContent() {
        remoteDS.enableShare(getAlbumCode(), phoneId())
        localDS.enableShareContent()
    }

    override suspend fun getGuest(guestId: String): Guest = convert(remoteDS.getGuestPhotos(guestId, (phoneId()), albumCodeFromSession()))

    override suspend fun getGuest(guestId: String, page: Int): Guest =
        convert(remoteDS.getGuestPhotosPage(guestId, phoneId(), albumCodeFromSession(), page))

    override suspend fun enableDownloads() {
        remoteDS.enableDownloads(getAlbumCode(), phoneId())
        localDS.enableDownloads()
    }

    override suspend fun disableDownloads() {
        remoteDS.disableDownloads(getAlbumCode(), phoneId())
        localDS.disableDownloads()
    }

    override suspend fun enableShareAlbum() {
        remoteDS.enableAlbumShare(getAlbumCode(), phoneId())
        localDS.enableShareAlbum()
    }

    override suspend fun disableShareAlbum() {
        remoteDS.disableAlbumShare(getAlbumCode(), phoneId())
        localDS.disableShareAlbum()
    }

    /**
     * Locking marks the stored album invalid and unlocking marks it valid, each only after the
     * remote call succeeds.
     */
    override suspend fun lockAlbum() {
        remoteDS.lockAlbum(getAlbumCode(), phoneId())
        localDS.markAlbumInvalid()
    }

    override suspend fun unlockAlbum() {
        remoteDS.unlockAlbum(getAlbumCode(), phoneId())
        localDS.markAlbumValid()
    }

    override suspend fun canShareMedia(): Boolean = localDS.canShareMedia()

    override suspend fun canDownloadMedia(): Boolean = localDS.canDownloadMedia()

    override suspend fun getCurrentAlbumCode(): String? = localDS.getCachedAlbumCode()

    /**
     * Returns an empty string when no date is stored.
     */
    override suspend fun getWeddingDate(): String = localDS.getWeddingDate().orEmpty()

    override suspend fun getAlbumWebsite(): String? = localDS.getAlbumWebsite()

    override suspend fun getCurrentAlbumName(): String? = localDS.getCurrentAlbumName()

    override suspend fun getHiddenContentIds(): List<String>? = localDS.getAlbumHiddenContentIds()

    override suspend fun getHiddenCommentIds(): List<String>? = localDS.getAlbumHiddenCommentIds()

    override suspend fun isAlbumOwner(): Boolean = localDS.isAlbumOwner()

    override suspend fun deleteAlbumWithCountryCode(albumCode: String, countryCode: String, phoneId: String): Boolean =
        remoteDS.leaveAlbumWithCountryCode(albumCode, phoneId, countryCode)

    /**
     * A rename is reported only when a stored album exists, has the same id as the remote one and
     * a different title; stored id 7 titled "A" against remote id 7 titled "B" gives
     * ChangeAlbumName with the paths for "A" and "B", while a different id or no stored album
     * gives AlbumData.
     */
    private suspend fun changeAlbumFolderName(remoteResult: AlbumEntity): AlbumResponse {
        val localEntity: AlbumEntity? = localDS.getAlbumFlow().firstOrNull()?.let { convert(it) }
        // getAlbumTitle is called on a possibly null entity, so it is an extension that accepts a
        // null receiver.
        val localAlbumTitle = localEntity.getAlbumTitle()
        val remoteAlbumTitle = remoteResult.getAlbumTitle()
        return if (localEntity != null && remoteResult.id == localEntity.id && localAlbumTitle != remoteAlbumTitle) {
            ChangeAlbumName(remoteResult, localEntity.getAlbumPath(), remoteResult.getAlbumPath())
        } else AlbumData(remoteResult)
    }

    // Stored album code if present and not empty, otherwise the one from the session
    private suspend fun getAlbumCode(): String =
        localDS.getAlbumCode()?.takeIf { it.isNotEmpty() } ?: albumCodeFromSession()

    /**
     * Returned offline when no cached page exists, with zeroed counts and an empty list.
     */
    private fun createEmptyAlbumInteraction() = AlbumInteraction(0, 0, ArrayList())

    /**
     * Cache entries are keyed by album code and page, so each page replaces or adds its own entry.
     */
    private suspend fun saveAlbumInteractionLocally(albumInteraction: AlbumInteraction, page: Int) {
        localInteractionDS.insertAlbumInteraction(
            albumInteractionMapper.toEntity(
                albumId = getAlbumCode(),
                interactions = albumInteraction.interactions,
                page = page
            )
        )
    }

    /**
     * If the remote call or the conversion throws, nothing is cached and the error propagates;
     * there is no fallback to the cache on this path.
     */
    private suspend fun getRemoteLocalInteraction(page: Int): AlbumInteraction {
        val albumInteraction: AlbumInteraction = convert(
            remoteDS.getAlbumActivity(
                albumCode = getAlbumCode(),
                phoneId = phoneId(),
                page = page
            )
        )
        saveAlbumInteractionLocally(albumInteraction, page)
        return albumInteraction
    }

    private suspend fun getLocalAlbumInteraction(page: Int): AlbumInteraction =
        localInteractionDS.getAlbumInteraction(getAlbumCode(), page)?.let {
            // The cached interactions are rebuilt through the mapper together with the requested
            // page number.
            albumInteractionMapper.toInteraction(page, it.interactions)
        } ?: createEmptyAlbumInteraction()
}
