/*
 * Holds no state or behaviour; HowToFragment declares it but calls nothing on it.
 */
package com.garmevio.howto

import androidx.lifecycle.ViewModel
import org.koin.core.component.KoinComponent

class HowToViewModel : ViewModel(), KoinComponent
