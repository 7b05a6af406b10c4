package com.ralbenor.leolib.data.model.shared

/**
 * filter subject identifier values for descriptor
 * used to create value values in [Filter]
 * */
enum class DescriptorSubject(override val value: String) : Subject {
    /**
     * Values are copied verbatim into filter text, e.g. "fltnuDescriptorParentIdent".
     */
    Identifier("DescriptorIdent"),
    Type("DescriptorType"),
    ParentIdentifier("DescriptorParentIdent");
}
