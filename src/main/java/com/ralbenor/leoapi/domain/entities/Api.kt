package com.ralbenor.leoapi.domain.entities

import com.ralbenor.versioncompare.Version

/**
 * The devices api, basically a range, from low to high version
 */
interface Api {

    /**
     * The lowest supported version of the api
     */
    val lowVersion: Version

    /**
     * The highest supported version of the api
     */
    val highVersion: Version
}
