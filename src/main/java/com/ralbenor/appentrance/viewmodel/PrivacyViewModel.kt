/*
 * Runs a privacy-consent screen. On init it either reports that the current policy version was
 * already accepted or fills observable state for the text, logo and button visibility. Agree and
 * disagree actions write consent flags to the persistent store, then publish a one-shot event
 * through screenEvents, which stays set until resetScreenEvent clears it. China builds differ in
 * three ways: the agreement text carries clickable policy links, disagreeing asks for
 * confirmation, and the separate policy button is hidden and its click ignored.
 */
package com.ralbenor.appentrance.viewmodel

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import com.common.ralbenor.extensions.debounce
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases.BooleanPreference.HAS_ACCEPTED_PRIVACY_POLICY
import com.prirador.domain.usecases.PersistentStoreUseCases.BooleanPreference.HAS_ALLOWED_APP_ANALYTICS
import com.prirador.domain.usecases.PersistentStoreUseCases.IntPreference.HAS_ACCEPTED_PRIVACY_POLICY_VERSION
import com.prirador.domain.utils.ResourceUtils
import com.ralbenor.appentrance.BuildConfig
import com.ralbenor.appentrance.R
import java.util.regex.Pattern
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PrivacyViewModel : ViewModel(), KoinComponent
{
    object Events
    {
        sealed interface PrivacyPolicyScreenEvents

        object PrivacyPolicyAccepted : PrivacyPolicyScreenEvents

        object ExitApplication : PrivacyPolicyScreenEvents

        object DisagreeConfirmationDialog : PrivacyPolicyScreenEvents

        data class ShowPolicy(val url: String) : PrivacyPolicyScreenEvents

        data class OpenPrivacyPolicyWebsite(val url: String) : PrivacyPolicyScreenEvents
    }

    companion object
    {
        private const val PRIVACY_POLICY_VERSION_CHINA = 1
        private const val PRIVACY_POLICY_VERSION = 1
        // The version depends on the build flavour. Raising only one constant re-prompts only that
        // build's users, because acceptance is checked by equality with the stored version.
        val currentPrivacyPolicyVersion: Int
            get() = if (BuildConfig.IS_CHINA_BUILD) PRIVACY_POLICY_VERSION_CHINA else PRIVACY_POLICY_VERSION
        const val userAgreementURL = "file:///android_asset/user_agreement.html"
        const val privacyPolicyURL = "file:///android_asset/privacy_policy.html"
    }

    private val persistentStoreUseCases by inject<PersistentStoreUseCases>()
    private val resourceUtils by inject<ResourceUtils>()
    // The title is read once at construction. This also makes the lazy Koin injection resolve
    // resourceUtils at that point.
    val privacyTitle: MutableStateFlow<String> =
        MutableStateFlow(resourceUtils.getString(R.string.ui_str_nstream_privacy_policy_title))
    val privacyText: MutableStateFlow<SpannableString> = MutableStateFlow(SpannableString(""))
    val logoSource: MutableStateFlow<Int> = MutableStateFlow(R.drawable.ic_focal_naim_logo)
    val privacyPolicyButtonVisibility: MutableStateFlow<Int> = MutableStateFlow(View.VISIBLE)
    // Null means no pending event. Observers react to non-null values.
    val screenEvents: MutableStateFlow<Events.PrivacyPolicyScreenEvents?> = MutableStateFlow(null)
    // The version, analytics consent and accepted flag are all stored before the accepted event is
    // emitted. An observer that reads the store on that event therefore sees every flag already
    // set.
    private var acceptAction: () -> Unit = debounce {
        persistentStoreUseCases.set(HAS_ACCEPTED_PRIVACY_POLICY_VERSION, currentPrivacyPolicyVersion)
        persistentStoreUseCases.set(HAS_ALLOWED_APP_ANALYTICS, true)
        persistentStoreUseCases.set(HAS_ACCEPTED_PRIVACY_POLICY, true)
        screenEvents.update { Events.PrivacyPolicyAccepted }
    }
    // The check is exact equality, not at-least. A stored 1 with a current 2 counts as not
    // accepted, and so does a stored 2 with a current 1, so the screen shows again in both cases.
    private val hasAcceptedPrivacyPolicy: Boolean
        get() = currentPrivacyPolicyVersion == persistentStoreUseCases.get(HAS_ACCEPTED_PRIVACY_POLICY_VERSION)

    data class PrivacyLink(val text: String, val event: Events.PrivacyPolicyScreenEvents)

    fun privacyTextSpannableChina(@StringRes text: Int, links: List<PrivacyLink>): SpannableString
    {
        val spannable = SpannableString(resourceUtils.getString(text))

        // Make every occurrence of each link's text clickable
        for (link in links)
        {
            // The link text becomes a case-insensitive pattern. A link "Privacy Policy" therefore
            // also matches "privacy policy" in the agreement.
            val pattern = Pattern.compile("(${link.text})", Pattern.CASE_INSENSITIVE)
            // Matching runs on a plain string copy of the same text. Its match offsets are the
            // same indices the spannable uses.
            val matcher = pattern.matcher(spannable.toString())

            while (matcher.find())
            {
                val match = matcher.toMatchResult()
                match?.let {
                    val clickableSpan = object : ClickableSpan()
                    {
                        override fun onClick(widget: View)
                        {
                            // StateFlow ignores a value equal to the current one. Clearing to
                            // null first lets a second tap on the same link emit again.
                            screenEvents.value = null
                            screenEvents.value = link.event
                        }

                        // Link styling is fixed to black underlined text, whatever the widget's
                        // own text colour is.
                        override fun updateDrawState(ds: TextPaint)
                        {
                            ds.isUnderlineText = true
                            ds.color = Color.BLACK
                        }
                    }
                    // The span covers the match's start up to, but not including, its end.
                    // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside the
                    // link.
                    spannable.setSpan(clickableSpan, match.start(), match.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }

        return spannable
    }

    fun initViewModel()
    {
        // When the policy is already accepted, only the event is published. The text, logo and
        // button flows keep their defaults.
        if (hasAcceptedPrivacyPolicy)
        {
            screenEvents.value = Events.PrivacyPolicyAccepted
        } else
        {
            if (BuildConfig.IS_CHINA_BUILD)
            {
                logoSource.value = R.drawable.ic_focal_naim_logo
                privacyText.value = privacyTextSpannableChina(
                    R.string.ui_str_nstream_privacy_agreement, chinaPrivacyLinks()
                )
                // The policy button is hidden here because the links inside the text open the
                // documents instead.
                privacyPolicyButtonVisibility.value = View.GONE
            } else
            {
                logoSource.value = R.drawable.ic_focal_naim_logo
                privacyText.value = SpannableString(resourceUtils.getString(R.string.ui_str_nstream_privacy_policy_new))
            }
        }
    }

    fun chinaPrivacyLinks(): List<PrivacyLink>
    {
        // Each link's visible text comes from the same string resources as the agreement text. The
        // pattern search only finds it when the two resources match apart from letter case.
        return listOf(
            PrivacyLink(
                resourceUtils.getString(R.string.ui_str_nstream_privacy_policy_title),
                Events.ShowPolicy(privacyPolicyURL),
            ),
            PrivacyLink(
                resourceUtils.getString(R.string.ui_str_nstream_user_agreement),
                Events.ShowPolicy(userAgreementURL),
            ),
        )
    }

    fun onAgreeClick()
    {
        acceptAction.invoke()
    }

    fun onDisagreeClick()
    {
        if (BuildConfig.IS_CHINA_BUILD)
        {
            // In China builds nothing is stored here. The decision waits for the confirmation
            // dialog.
            screenEvents.value = Events.DisagreeConfirmationDialog
        } else
        {
            // Outside China, disagreeing still records the current version as accepted, so the
            // screen is not shown again. Only analytics consent is stored as false.
            persistentStoreUseCases.set(HAS_ACCEPTED_PRIVACY_POLICY_VERSION, currentPrivacyPolicyVersion)
            persistentStoreUseCases.set(HAS_ACCEPTED_PRIVACY_POLICY, true)
            persistentStoreUseCases.set(HAS_ALLOWED_APP_ANALYTICS, false)
            screenEvents.value = Events.PrivacyPolicyAccepted
        }
    }

    fun onPrivacyPolicyClick()
    {
        // This does nothing in China builds, where the button is hidden anyway.
        if (!BuildConfig.IS_CHINA_BUILD)
        {
            screenEvents.value =
                Events.OpenPrivacyPolicyWebsite(resourceUtils.getString(R.string.ui_str_nstream_privacy_policy_link_url))
        }
    }

    fun resetScreenEvent()
    {
        // Clearing the event lets an identical event emit again. Without it, StateFlow would drop
        // a repeated value, such as a second PrivacyPolicyAccepted.
        screenEvents.value = null
    }
}
