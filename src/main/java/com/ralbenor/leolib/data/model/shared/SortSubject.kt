package com.ralbenor.leolib.data.model.shared

/**
 * filter subject identifier values for sort
 * used to create value values in [SortOrder]
 * */
enum class SortSubject(override val value: String) : Subject {
    /**
     * These values follow the direction prefix, e.g. "D:timeStamp".
     */
    Timestamp("timeStamp"),
    DateUpdated("dateUpdated");
}
