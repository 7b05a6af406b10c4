/*
 * Converts a playlist Tag into PlaylistTags, defaulting position to 0 and slug to an empty string.
 * Titles come from parsing the tag's name JSON object into a map from language code to title text.
 */
package com.ralbenor.qobuzsdk.model

import android.util.Log
import com.ralbenor.qobuzsdk.api.endpoints.playlist.getTags.Tag
import com.ralbenor.qobuzsdk.domain.PlaylistTags
import org.json.JSONObject
import java.util.Locale

internal class PlaylistTagsEntity(tag: Tag) : PlaylistTags {
    override val position: Int = tag.position?.toInt() ?: 0
    override val slug: String = tag.slug ?: ""
    /**
     * Failures are logged and swallowed. A null or invalid JSON string leaves titles empty, while
     * a key that throws is skipped and entries already added are kept. Keys are reduced to their
     * language part, so "en-US" and "en-GB" both write "en", and the later key in iteration order
     * overwrites the earlier one.
     */
    override val titles = mutableMapOf<String, String>().also { map ->
        try {
            val nameObj = JSONObject(tag.nameJson ?: "")
            for (key in nameObj.keys()) {
                try {
                    val locale =
                        Locale.forLanguageTag(key).language
                    nameObj.get(key).let { title ->
                        map[locale] = title.toString()
                    }
                } catch (_: Exception) {
                    Log.e("PlaylistTagsEntity", "Unable to get Locale for $key")
                }
            }
        } catch (_: Exception) {
            Log.e("PlaylistTagsEntity", "Invalid JSON for ${tag.nameJson}")
        }
    }
}
