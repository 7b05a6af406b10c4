package com.ralbenor.leolib.data.model.shared

/**
 * builds up a filter string with [add]
 * */
class Filter {

    //region private properties

    private val stringBuilder by lazy { StringBuilder() }

    //endregion

    //region public methods

    /**
     * adds a new filter and concatenates it if already exists another filter
     *
     * @param operation specifies the [FilterOperation] to be used
     * @param subject concrete subject depending on the caller
     * @param value the value to use it with the [FilterOperation].
     * leave empty if [FilterOperation] does not need any value like null check
     * */
    fun add(
        operation: FilterOperation,
        subject: Subject,
        value: String = ""
    ) {
        // The "&" goes only between filters, so an empty or cleared builder never starts with one.
        if (!stringBuilder.isBlank()) {
            stringBuilder.append("&")
        }
        // Operation code precedes subject, e.g. Contains + ArtistName gives "fltcnArtistName".
        stringBuilder
            .append("flt")
            .append(operation.value)
            .append(subject.value)
        // With an empty value no "=" is written, e.g. "fltnuAlbumLabel".
        if(value.isNotEmpty()) {
            stringBuilder.append("=").append(value)
        }
    }

    /**
     * clears all added filters
     * */
    fun clear(): StringBuilder = stringBuilder.clear()

    /**
     * The builder is not reset here, so repeated calls return the same text.
     */
    override fun toString(): String = stringBuilder.toString()

    //endregion
}
