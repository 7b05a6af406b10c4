/*
 * A base fragment for choosing a country during product setup. It inflates a data-bound layout,
 * binds the spinner, top bar, label and list once view state is restored, then asks the view model
 * for countries matching the device's locale country, falling back to the full list. Subclasses
 * supply the product id and decide what happens after a country is set, when that country has
 * region choices, or on quit. Failed fetches or selections open a retry, skip or quit dialog that
 * routes back through the same methods.
 */
package com.ralbenor.productsetup.ui.selectcountry

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.setup.Locale
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.productsetup.databinding.FragmentSelectCountryBinding
import com.ralbenor.productsetup.ui.utilities.DialogRetrySkipOrQuit
import com.ralbenor.productsetup.viewmodel.SelectCountryViewModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.components.ProgressIndicator
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

abstract class SelectCountryFragment : Fragment() {
    lateinit var busySpinner: ComposeView

    /**
     * Created lazily on first use; the factory reads the subclass's productId and countryCode,
     * which needs resources, so first access must come after the fragment is attached.
     */
    private val viewModel: SelectCountryViewModel by viewModels {
        SelectCountryViewModel.Factory(productId, countryCode)
    }

    private val analyticsUseCases: AnalyticsUseCases by inject()

    private lateinit var recyclerView: RecyclerView
    private lateinit var waitingForCountriesLabel: TextView

    abstract val productId: ProductId

    /**
     * Recomputed on every read: from API 24 it takes the first entry of the configuration's locale
     * list, before that the single deprecated locale, so an en_GB device gives "GB".
     */
    private val countryCode: String
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resources.configuration.locales[0].country
        } else {
            @Suppress("DEPRECATION")
            resources.configuration.locale.country
        }

    abstract fun onHasRegionChoices()
    abstract fun onNavigateToNext()
    abstract fun onQuit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("SelectCountryFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentSelectCountryBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    /**
     * The lateinit views are assigned here, before fetchLocales, so any method touching them must
     * run after this point; each restore starts a new fetch.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        this.view?.let { baseview ->
            val binding: FragmentSelectCountryBinding? = DataBindingUtil.getBinding(baseview)
            binding?.let { view ->
                busySpinner = view.busySpinner
                busySpinner.setContent { SelectCountryFragmentBusySpinner() }

                val topbar = view.topbar

                topbar.onNavigationPressed { onQuit() }

                waitingForCountriesLabel = view.textviewGettingCountries
                recyclerView = view.recyclerviewCountries

                fetchLocales()
            }
        }
    }

    /**
     * A null filtered result counts as failure, while an empty one falls back to every country; an
     * empty full list also counts as failure. For example, filtered [] and all three countries
     * shows those three through showFilteredList.
     */
    fun fetchLocales() {
        lifecycleScope.launch {
            val filteredCountries = viewModel.fetchFilteredCountries()
            if (filteredCountries == null) {
                onFailedToFetchLocales()
            } else if (filteredCountries.isNotEmpty()) {
                showFilteredList(filteredCountries)
            } else {
                val allCountries = viewModel.fetchAllCountries()
                if (allCountries.isEmpty()) {
                    onFailedToFetchLocales()
                } else {
                    showFilteredList(allCountries)
                }
            }
        }
    }

    private fun showFilteredList(locales: List<Locale>) {
        // Spinner and label stay visible only for an empty list; the callers here pass only
        // non-empty lists, so both end up hidden.
        busySpinner.visibility = if (locales.isEmpty()) View.VISIBLE else View.GONE
        waitingForCountriesLabel.visibility = if (locales.isEmpty()) View.VISIBLE else View.GONE
        setContent(locales, false)
    }

    /**
     * Shows the spinner before the coroutine starts and hides it once the full list is in the
     * adapter; an empty result is not checked here.
     */
    private fun showUnfilteredList() {
        busySpinner.visibility = View.VISIBLE

        lifecycleScope.launch {
            val allCountries = viewModel.fetchAllCountries()
            setContent(allCountries, true)
            busySpinner.visibility = View.GONE
        }
    }

    /**
     * Each call replaces the adapter; the third argument is the negation of noMoreCountries, so
     * the filtered path passes true and the full list passes false.
     */
    private fun setContent(locales: List<Locale>, noMoreCountries: Boolean) {
        recyclerView.adapter = SelectCountryAdapter(
            countryCode,
            locales,
            !noMoreCountries,
            onSelected = {
                attemptToSetCountry(it)
            },
            onOthersSelected = {
                showUnfilteredList()
            }
        )
    }

    /**
     * The spinner stays up until setCountry answers and is hidden on both outcomes before any
     * callback; region choices are queried only after a successful set.
     */
    fun attemptToSetCountry(countryCode: String) {
        busySpinner.visibility = View.VISIBLE

        lifecycleScope.launch {
            busySpinner.visibility = View.VISIBLE

            lifecycleScope.launch {
                val success = viewModel.setCountry(countryCode)
                if (!success) {
                    busySpinner.visibility = View.GONE
                    onFailedToSetLocale(countryCode)
                } else {
                    val hasRegionChoices = viewModel.hasRegionChoices()
                    busySpinner.visibility = View.GONE
                    if (hasRegionChoices) {
                        onHasRegionChoices()
                    } else {
                        onNavigateToNext()
                    }
                }
            }
        }
    }

    /**
     * Without a context no dialog appears and the screen stays as it is; retry reruns
     * fetchLocales, which launches its own coroutine.
     */
    private fun onFailedToFetchLocales() {
        this.context?.let { ctx ->
            DialogRetrySkipOrQuit(ctx,
                retry = { lifecycleScope.launch { fetchLocales() } },
                skip = { onNavigateToNext() },
                quit = { onQuit() })
        }
    }

    /**
     * Retry reuses the same code, so repeated failures keep returning to this dialog until the
     * user skips or quits.
     */
    fun onFailedToSetLocale(countryCode: String) {
        this.context?.let { ctx ->
            DialogRetrySkipOrQuit(ctx,
                retry = { lifecycleScope.launch { attemptToSetCountry(countryCode) } },
                skip = { onNavigateToNext() },
                quit = { onQuit() })
        }
    }
}

/**
 * Wraps the progress indicator in the app theme for the ComposeView.
 */
@Composable
private fun SelectCountryFragmentBusySpinner() = NaimTheme { ProgressIndicator() }
