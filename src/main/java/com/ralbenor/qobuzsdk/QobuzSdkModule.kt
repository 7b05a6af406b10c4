/*
 * Builds the service from userAgent and wraps it in QobuzSdkImpl.
 */
package com.ralbenor.qobuzsdk

import com.ralbenor.qobuzsdk.core.QobuzSdkImpl
import com.ralbenor.qobuzsdk.utilities.QobuzServiceFactory

fun qobuzSdk(userAgent: String): QobuzSdk = QobuzSdkImpl(QobuzServiceFactory.createService(userAgent))
