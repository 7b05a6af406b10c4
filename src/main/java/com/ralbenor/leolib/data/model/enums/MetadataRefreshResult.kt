/*
 * Int results of a metadata refresh. Ok is 0 and every other code is negative, grouped by hundreds
 * into session (-100s), lookup (-200s), service (-300s) and other (-400s) results. The hundreds
 * digit of a code therefore shows its group.
 */
package com.ralbenor.leolib.data.model.enums

enum class MetadataRefreshResult(override val value: Int) : EnumValue {
    Ok(0),
    SessionEmpty(-100),
    SessionInterrupted(-101),
    SessionCancelled(-102),
    SessionAborted(-103),
    LookupInsufficientInformation(-200),
    LookupNoSuchContent(-201),
    LookupNoMetaFound(-202),
    LookupNoMetaMatched(-203),
    LookupIncorrectRequest(-204),
    LookupNoNewMeta(-205),
    ServiceNotDefined(-300),
    ServiceError(-301),
    ServiceAuthenticationError(-302),
    ServiceConnectionError(-303),
    ServiceRequestError(-304),
    ServiceTimeoutError(-305),
    UnknownError(-400),
    CannotSchedule(-402),
    Busy(-403),
    NoActiveLookup(-404)
}
