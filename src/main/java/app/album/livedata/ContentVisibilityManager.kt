/*
 * Sets the isHidden flag in place on entities reachable from the implementer's albumInfo whose id
 * matches a given id. Each of the three suspend entry points switches to the main dispatcher and
 * walks the same four nullable collections: albumMedia, guestMedia, albumInteraction and
 * activities. It applies the small extension helpers, which change a flag only on an id match.
 * Nothing is returned, and callers see the change only through the shared state objects.
 */
package app.album.livedata

import com.lorlera.android.core.domain.album.domain.entities.Comment
import com.lorlera.android.core.domain.album.domain.entities.Interaction
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.domain.album.domain.entities.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

interface ContentVisibilityManager {

    /**
     * Compares the two ids as strings. A non-match leaves the media untouched, so looping over a
     * list flips only the matching entries, which may be several if ids repeat.
     */
    fun Media.setMediaHidden(isHidden: Boolean, mediaId: String) {
        if (id == mediaId) {
            this.isHidden = isHidden
        }
    }

    /**
     * The user id is turned into a string first, so an id of 42 matches a guestId of "42".
     */
    fun User.setUserHidden(isHidden: Boolean, guestId: String) {
        if (id.toString() == guestId) {
            this.isHidden = isHidden
        }
    }

    fun Comment.setCommentHidden(isHidden: Boolean, commentId: String) {
        if (id == commentId) {
            this.isHidden = isHidden
        }
    }

    /**
     * Matches on the nested media's id but sets the flag on the interaction's item, not on the
     * media itself.
     */
    fun Interaction.setInteractionMediaHidden(isHidden: Boolean, mediaId: String) {
        if (media.id == mediaId) {
            item.isHidden = isHidden
        }
    }

    // A missing user compares as "null", as in String.valueOf
    fun Interaction.setInteractionUserHidden(isHidden: Boolean, guestId: String) {
        if (user?.id.toString() == guestId) {
            item.isHidden = isHidden
        }
    }

    fun Interaction.setInteractionCommentHidden(isHidden: Boolean, commentId: String) {
        // takeIf yields null when the ids differ, so the safe-call assignment is skipped and the
        // item keeps its flag.
        item.takeIf { it.id.toString() == commentId }?.isHidden = isHidden
    }

    /**
     * Shared state that all three methods mutate. Any of its collections may be null, and that
     * section is then skipped.
     */
    val albumInfo: AlbumContentState

    suspend fun setMediaContentVisibility(mediaId: String, isHidden: Boolean) {
        // Dispatchers.Main.immediate runs the block without re-dispatching when the caller is
        // already on the main thread, so all mutations happen there.
        withContext(Dispatchers.Main.immediate) {
            albumInfo.albumMedia?.mediaList?.apply {
                for (media in this) {
                    media.setMediaHidden(isHidden, mediaId)
                }
            }
            albumInfo.guestMedia?.mediaList?.apply {
                for (media in this) {
                    media.setMediaHidden(isHidden, mediaId)
                }
            }
            // Sets both the interaction's item flag and the flag on its nested media. Hiding media
            // "m1" therefore reaches the copy inside each interaction as well as the media list
            // entries.
            albumInfo.albumInteraction?.interactions?.apply {
                for (interaction in this) {
                    interaction.apply {
                        setInteractionMediaHidden(isHidden, mediaId)
                        media.setMediaHidden(isHidden, mediaId)
                    }
                }
            }
            // Activities are handled exactly like albumInteraction.
            albumInfo.activities?.interactions?.apply {
                for (interaction in this) {
                    interaction.apply {
                        setInteractionMediaHidden(isHidden, mediaId)
                        media.setMediaHidden(isHidden, mediaId)
                    }
                }
            }
        }
    }

    /**
     * Hides everything tied to one guest: media authors, entries in lastLikesFrom, authors of
     * lastComments, and interaction users.
     */
    suspend fun setGuestContentVisibility(guestId: String, isHidden: Boolean) {
        withContext(Dispatchers.Main.immediate) {
            albumInfo.albumMedia?.mediaList?.apply {
                for (media in this) {
                    media.apply {
                        user?.apply {
                            setUserHidden(isHidden, guestId)
                        }
                        for (like in lastLikesFrom) {
                            like.apply {
                                // Likes compare their id directly as a string, without the
                                // toString conversion used for users.
                                if (id == guestId) {
                                    this.isHidden = isHidden
                                }
                            }
                        }
                        // Only the comment author's flag changes here. The comment itself keeps
                        // its own isHidden value.
                        for (lastComment in lastComments) {
                            lastComment.user?.apply {
                                setUserHidden(isHidden, guestId)
                            }
                        }
                    }
                }
            }
            albumInfo.guestMedia?.mediaList?.apply {
                for (media in this) {
                    media.apply {
                        user?.apply {
                            setUserHidden(isHidden, guestId)
                        }
                        for (like in lastLikesFrom) {
                            like.apply {
                                if (id == guestId) {
                                    this.isHidden = isHidden
                                }
                            }
                        }
                        for (lastComment in lastComments) {
                            lastComment.user?.apply {
                                setUserHidden(isHidden, guestId)
                            }
                        }
                    }
                }
            }
            // Each interaction gets its item flag set through the user-id match, and then its user
            // object is updated separately.
            albumInfo.albumInteraction?.interactions?.apply {
                for (interaction in this) {
                    interaction.apply {
                        setInteractionUserHidden(isHidden, guestId)
                        interaction.user?.apply {
                            setUserHidden(isHidden, guestId)
                        }
                    }
                }
            }
            albumInfo.activities?.interactions?.apply {
                for (interaction in this) {
                    interaction.apply {
                        setInteractionUserHidden(isHidden, guestId)
                        interaction.user?.apply {
                            setUserHidden(isHidden, guestId)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only comment flags change: the comment inside each media's lastComments and the matching
     * interaction items. No user or media flags are touched.
     */
    suspend fun setCommentContentVisibility(commentId: String, isHidden: Boolean) {
        withContext(Dispatchers.Main.immediate) {
            albumInfo.albumMedia?.mediaList?.apply {
                for (media in this) {
                    for (lastComment in media.lastComments) {
                        lastComment.comment.apply {
                            setCommentHidden(isHidden, commentId)
                        }
                    }
                }
            }
            albumInfo.guestMedia?.mediaList?.apply {
                for (media in this) {
                    for (lastComment in media.lastComments) {
                        lastComment.comment.apply {
                            setCommentHidden(isHidden, commentId)
                        }
                    }
                }
            }
            // Interaction items are matched by their id converted with toString, so a non-string
            // id such as 7 matches commentId "7".
            albumInfo.albumInteraction?.interactions?.apply {
                for (interaction in this) {
                    interaction.apply {
                        setInteractionCommentHidden(isHidden, commentId)
                    }
                }
            }
            albumInfo.activities?.interactions?.apply {
                for (interaction in this) {
                    interaction.apply {
                        setInteractionCommentHidden(isHidden, commentId)
                    }
                }
            }
        }
    }

}
