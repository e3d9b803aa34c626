/*
 * Builds ExoPlayer media sources whose reads all pass through one shared, size-limited disk cache.
 * The cache is created by initCache, or lazily on the first getMediaSource call, and every later
 * source reuses it. The two build methods differ only in the upstream factory they hand to
 * getMediaSource. getMediaSource then picks HLS or progressive playback from the URI.
 */
package net.wellavik.libraries.media.classes

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import java.io.File
import kotlin.jvm.JvmStatic

object VideoUtils {

    /**
     * 50 MiB, that is 52,428,800 bytes; it is computed as an Int, which it fits, and then widened
     * to Long.
     */
    private const val CACHE_SIZE = (1024 * 1024 * 50).toLong()

    /**
     * Reading this before it is assigned throws, so getMediaSource checks isInitialized first.
     */
    lateinit var cache: SimpleCache

    @JvmStatic
    fun initCache(context: Context) {
        val mediaFolder = File(context.cacheDir, "media")
        val evictor = LeastRecentlyUsedCacheEvictor(CACHE_SIZE)
        val databaseProvider = ExoDatabaseProvider(context)
        // Files go under a media folder in the app's cache directory, and the least recently used
        // ones are evicted once the total passes CACHE_SIZE.
        cache = SimpleCache(mediaFolder, evictor, databaseProvider)
    }

    @JvmStatic
    fun buildMediaSource(uri: Uri, context: Context): MediaSource {
        return getMediaSource(DefaultHttpDataSourceFactory("exoplayer"), uri, context)
    }

    @JvmStatic
    fun buildLocalMediaSource(uri: Uri, context: Context): MediaSource {
        return getMediaSource(DefaultDataSourceFactory(context, "exoplayer"), uri, context)
    }

    @JvmStatic
    fun getMediaSource(
        dataSourceFactory: DataSource.Factory,
        uri: Uri,
        context: Context
    ): MediaSource {

        if (!VideoUtils::cache.isInitialized) {
            initCache(context)
        }

        val cacheDataSourceFactory = CacheDataSourceFactory(cache, dataSourceFactory)

        // A URI ending in .m3u8 infers TYPE_HLS and a plain .mp4 infers TYPE_OTHER; DASH and
        // SmoothStreaming URIs reach the else branch and throw.
        return when (val type = Util.inferContentType(uri)) {
            C.TYPE_HLS -> HlsMediaSource.Factory(cacheDataSourceFactory).createMediaSource(uri)
            C.TYPE_OTHER -> ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(uri)
            else -> throw IllegalStateException("Unsupported type: $type")
        }
    }
}
