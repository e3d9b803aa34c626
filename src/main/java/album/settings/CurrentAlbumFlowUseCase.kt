/*
 * Turns the repository's stream of current-album entities into a stream of whatever type the
 * caller asks for, converting each entity with this use case's own Converter member. asFlow wraps
 * the repository flow in a hand-written Flow. Its collect sends every upstream AlbumEntity through
 * an inner collector, which converts it and re-emits it downstream, acting as a map step without
 * the map operator.
 */
package album.settings

import albumdata.AlbumRepository
import com.lorlera.android.core.domain.album.domain.entities.AlbumEntity
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers

/**
 * Emits the current album converted to the requested type.
 */
class CurrentAlbumFlowUseCase(val repository: AlbumRepository) :
    TypedFlowSource, Converter {
    /**
     * flowOn moves upstream work, including each convert call, onto the dispatcher from Dispatchers.IO.
     * Collection stays in the caller's context.
     */
    override fun <T : Any> asFlow(type: KClass<T>): Flow<T> =
        AlbumFlowMapper(repository.currentAlbumFlow(), this, type).flowOn(Dispatchers.IO)

    /**
     * This is a cold flow: each call to collect starts a new collection of the repository flow, so
     * separate collectors share no state.
     */
    private class AlbumFlowMapper<T : Any>(
        private val flow: Flow<AlbumEntity>,
        private val converter: CurrentAlbumFlowUseCase,
        private val type: KClass<T>
    ) : Flow<T> {
        override suspend fun collect(collector: FlowCollector<T>) {
            flow.collect(
                AlbumFlowMapperCollector(
                    collector,
                    converter,
                    type
                )
            )
        }

        private class AlbumFlowMapperCollector<T : Any>(
            private val collector: FlowCollector<T>,
            private val converter: CurrentAlbumFlowUseCase,
            private val type: KClass<T>,
        ) : FlowCollector<AlbumEntity> {
            /**
             * convert comes into scope through with(converter). If it throws, the exception leaves
             * emit and ends the whole collection.
             */
            override suspend fun emit(value: AlbumEntity) =
                collector.emit(with(converter) { value.convert(type) })
        }
    }
}
