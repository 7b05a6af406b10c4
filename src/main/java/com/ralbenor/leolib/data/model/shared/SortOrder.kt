package com.ralbenor.leolib.data.model.shared

/**
 * concatenate sort orders.
 * */
class SortOrder {

    //region private properties

    private val stringBuilder by lazy { StringBuilder() }

    //endregion

    //region public methods

    /**
     * adds a new sort for [Subject] based on the [Orientation].
     * */
    fun add(subject: Subject, orientation: Orientation) {
        // Only the first sort gets "sort=", later ones get ",", e.g.
        // "sort=D:timeStamp,A:dateUpdated".
        if (!stringBuilder.isBlank()) {
            stringBuilder.append(",")
        }
        else {
            // After clear the next sort starts with "sort=" again.
            stringBuilder.append("sort=")
        }
        stringBuilder
            .append(orientation.value)
            .append(subject.value)
    }

    /**
     * clears the [SortOrder]
     * */
    fun clear(): StringBuilder = stringBuilder.clear()

    /**
     * Text is empty until the first add.
     */
    override fun toString(): String = stringBuilder.toString()

    //endregion

    //region public types

    /**
     * direction for sorting
     * */
    enum class Orientation(val value: String) {
        // The direction prefix is written just before the subject value.
        Ascending("A:"),
        Descending("D:")
    }

    //endregion
}
