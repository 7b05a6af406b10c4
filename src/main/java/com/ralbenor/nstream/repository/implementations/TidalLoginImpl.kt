/*
 * Adapts the shared TidalAPI singleton to the TidalLogin contract. State flows and credential
 * checks are read straight from it, while login and logout turn its callbacks into a completion
 * lambda or a suspended Boolean. A successful OAuth login also resets the product's Tidal browse
 * root to Home before reporting back. The update-prompt methods keep a show flag and the last
 * check time in AppPrefs under the companion keys.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.TidalLogin
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.nstream.AppPrefs
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.ui.browse.BrowserUIHelper
import com.ralbenor.nstream.ui.browse.DataSourceTidalBase
import com.ralbenor.tidal.TidalAPI
import com.ralbenor.tidal.TidalOAuth
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class TidalLoginImpl() : TidalLogin {

	companion object {
		/**
		 * Read with a default of true, so the update prompt stays enabled until
		 * showOAuthUpdatePrompt(false) stores false.
		 */
		const val oAuthUpdateCheckShowKey =
			"com.ralbenor.nstream.repository.tidal.oAuthUpdateCheckShow"
		const val oAuthUpdateCheckTimeKey =
			"com.ralbenor.nstream.repository.tidal.oAuthUpdateCheckTime"
	}

	override val observeUsernameLogin: StateFlow<Boolean> = TidalAPI.instance().observeUsernameLogin
	override val observeOAuthLogin: StateFlow<Boolean> = TidalAPI.instance().observeOAuthLogin
	override val observeAuthFailure: SharedFlow<Boolean> = TidalAPI.instance().observeAuthFailure
	override val hasUsernamePassword: Boolean get() = TidalAPI.hasUsernamePassword()
	override val hasOAuthCredentials: Boolean get() = TidalAPI.hasOAuthLoginCredentials()
	override fun isOAuthLoggedIn() = TidalAPI.instance().isOAuthLoggedIn()
	override fun getRedirectURL(): String = TidalAPI.instance().oAuthRedirectURL()
	override fun getLoginPageURL(): String = TidalAPI.instance().oAuthLoginURL()
	/**
	 * oAuthLogin trades the authorization code for tokens, then loggedIn takes those tokens;
	 * onCompletion gets null on success or the error text from either stage.
	 */
	override fun login(
		authorizationCode: String,
		antiForgeryToken: String,
		productId: ProductId,
		onCompletion: (String?) -> Unit
	) {
		TidalAPI.instance()
			.oAuthLogin(authorizationCode, antiForgeryToken, object : TidalOAuth.LoginCallback {
				override fun onLogIn(accessToken: String, refreshToken: String) {
					TidalAPI.instance().loggedIn(accessToken, refreshToken) { _, e ->
						// tidal logged in. update display
						val device = DeviceManager.deviceManager().getDevice(productId)
						val source = device?.rootDataSourceForBrowseType(
							productId,
							BrowserUIHelper.instance().getType()
						)
						// With no device or no Tidal root source, completion is still reported,
						// just without the Home reset and the one-second pause.
						if (source is DataSourceTidalBase) {
							source.setDataSourceType(DataSourceTidalBase.TidalOptionSelectedType.Home)
							Thread.sleep(1000)
						}
						onCompletion(e?.localizedMessage)
					}
				}

				override fun onError(error: String) {
					onCompletion(error)
				}
			})
	}

	override suspend fun logout(): Boolean {
		// Returns true only when the logout callback reports no error; the callback's result value
		// is ignored.
		return suspendCoroutine { continuation ->
			TidalAPI.instance()
				.logout(object : TidalAPI.CallCompletionHandler<Any> {
					override fun onTidalAPICallComplete(error: Throwable?, result: Any?) {
						continuation.resume(error == null)
					}
				})
		}
	}

	override fun isLoggedIn(tidalOAuthSupported: Boolean) =
		TidalAPI.instance().isLoggedIn(tidalOAuthSupported)

	override fun hasFreeSubscriptionType(tidalOAuthSupported: Boolean) =
		TidalAPI.instance().hasFreeSubscriptionType(tidalOAuthSupported)


	override fun oAuthUpdatePromptDue(): Boolean {
		var result = false
		val shouldShow = AppPrefs.getPreference(oAuthUpdateCheckShowKey, true)
		when (shouldShow) {
			true -> {
				val last = AppPrefs.getPreference(oAuthUpdateCheckTimeKey, 0L)
				val now = Date().time
				val deltaSeconds = now - last
				// Both times are Date milliseconds, so this threshold is one day. The default
				// stored time of 0 makes the first check due. With last = now minus 90,000,000 the
				// result is true and now is saved, so an immediate second call returns false.
				result = (deltaSeconds > (24 * 60 * 60 * 1000))
				if (result) {
					// if we should return true then set the new time of the check
					AppPrefs.setPreference(oAuthUpdateCheckTimeKey, now)
				}
			}
			false -> result = false
		}
		return result
	}

	override fun showOAuthUpdatePrompt(show: Boolean) {
		AppPrefs.setPreference(oAuthUpdateCheckShowKey, show)
	}
}
