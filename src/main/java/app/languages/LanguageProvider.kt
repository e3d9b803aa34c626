/*
 * Contract for supplying the complete list of in-memory language entities.
 */
package app.languages

import com.lorlera.android.core.languages.data.entities.InMemoryLanguageEntity

interface LanguageProvider {
    fun get(): List<InMemoryLanguageEntity>
}
