/*
 * Room type converters that write lists as JSON text through Gson and read that text back into
 * Like or Comment lists.
 */
package net.wellavik.android.wedshoots.data.db

import androidx.room.TypeConverter

import com.google.gson.Gson

import net.wellavik.android.wedshoots.models.Comment
import net.wellavik.android.wedshoots.models.Like

class Converters {

    @TypeConverter
    fun listImageToJson(value: List<Any>): String = Gson().toJson(value)

    /**
     * When the column or the JSON is null, fromJson returns null, so the result falls back to an
     * empty list instead.
     */
    @TypeConverter
    fun jsonToListImage(value: String?): List<Like> =
        Gson().fromJson(value, Array<Like>::class.java)?.toList() ?: emptyList()

    @TypeConverter
    fun jsonToListComment(value: String?): List<Comment> =
        Gson().fromJson(value, Array<Comment>::class.java)?.toList() ?: emptyList()

}
