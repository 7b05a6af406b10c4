/*
 * Qobuz enable state and quality are read as flows returned by functions, while the setters, login
 * and logout each suspend and report success as a Boolean.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.QobuzQuality
import kotlinx.coroutines.flow.Flow

interface QobuzSettings {
    fun isEnabled(): Flow<Boolean>

    fun quality(): Flow<QobuzQuality>

    suspend fun setEnabled(enable: Boolean): Boolean

    suspend fun setQuality(quality: QobuzQuality): Boolean

    suspend fun login(username: String, password: String): Boolean

    suspend fun logout(): Boolean
}
