/*
 * Lists the stages a headphone firmware update can be reported in.
 */
package com.ralbenor.settings.headphones.firmwareupdate.update

enum class HeadphonesUpdateStage {
    NONE,
    LOW_BATTERY,
    DOWNLOADING,
    STARTING_UPLOAD,
    UPLOADING,
    COMMITTING,
    FINISHED,
}
