package com.prirador.domain.entities

/** RadioItem represents a single item of a radio category or station. */
data class RadioItem(
    val name: String = "",
    val localisedName: String = "",
    val ussi: String = "",
    val artwork: String = "",
    val type: Type
) {
    companion object {
        /**
         * Unrecognised class names default to Directory. The radio preset class is a user-station
         * directory only when ussi is "inputs/radio/user".
         */
        fun getType(className: String, ussi: String) =
            when (className) {
                "object.presets.radio" -> if(ussi == "inputs/radio/user")
                    Type.UserStationDirectory else Type.Directory
                "object.stream.radio" -> Type.Station
                "object.stream.radio.user" -> Type.UserStation
                else -> Type.Directory
            }
    }

    enum class Type {
        /** A directory of radio items. */
        Directory,
        /** A radio station. */
        Station,
        /** [UserStationDirectory] represents the user stations directory. */
        UserStationDirectory,
        /** [UserStation] represents a user station. */
        UserStation
    }

    /**
     * Both directory kinds count as directories. The value is computed once, when the item is
     * constructed.
     */
    val isDirectory = type == Type.Directory || type == Type.UserStationDirectory
}
