package com.ralbenor.leolib.data.model.shared

/**
 * defines the available filter options
 * used in [Filter]
 * */
enum class FilterOperation(val value: String) {
    /**
     * Each two-letter code sits between "flt" and the subject value.
     */
    Equals("eq"),
    NotEqual("ne"),
    GreaterThan("gt"),
    LessThan("lt"),
    Contains("cn"),
    Prefix("px"),
    IsNull("nu"),
    NotNull("nn"),
}
