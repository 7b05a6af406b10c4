/*
 * Lets the user rename a product by picking its current name, one of a fixed set of room names, or
 * a custom entry typed into a dialog. Subclasses supply the productId the view model is built for
 * and decide what moving on or quitting means. Once the view state is restored, a coroutine loads
 * the current name, fills the list and hides the spinner. A list choice and the dialog's OK both
 * lead to attemptRename, which shows the spinner while setName runs, then either calls
 * onNavigateToNext or offers retry, skip or quit.
 */
package com.ralbenor.productsetup.ui.rename

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.common.ralbenor.extensions.focusAndShowKeyboard
import com.common.ralbenor.extensions.hideKeyboard
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.productsetup.R
import com.ralbenor.productsetup.databinding.FragmentNameSelectionBinding
import com.ralbenor.productsetup.ui.utilities.DialogRetrySkipOrQuit
import com.ralbenor.productsetup.viewmodel.NameSelectionViewModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.components.ProgressIndicator
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * Fragment where a user can select a product's name.
 */
abstract class NameSelectionFragment: Fragment() {

    private val analyticsUseCases: AnalyticsUseCases by inject()

    abstract val productId: ProductId
    abstract fun onNavigateToNext()
    abstract fun onQuit()

    /**
     * The delegate is lazy, so productId is first read when the view model is first used, inside
     * the coroutine started in onViewStateRestored.
     */
    private val viewModel: NameSelectionViewModel by viewModels {
        NameSelectionViewModel.Factory(productId)
    }

    /**
     * Assigned in onViewStateRestored; attemptRename reads it, so a rename before that point would
     * throw on the uninitialised property.
     */
    private lateinit var busySpinner: ComposeView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        analyticsUseCases.userArrivedAtFragment("NameSelectionFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentNameSelectionBinding.inflate(inflater, container, false)
        // Ties the binding to the view's lifecycle rather than the fragment's, so binding updates
        // stop when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onStop() {
        super.onStop()
        // Hides a soft keyboard that may still be open from the custom-name dialog.
        view?.hideKeyboard()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        view?.let {
            // Only a view inflated through data binding returns a binding here; otherwise none of
            // the setup below runs.
            DataBindingUtil.getBinding<FragmentNameSelectionBinding>(it)?.let { binding ->
                busySpinner = binding.busySpinner
                busySpinner.setContent { CompositeSpinner() }

                binding.topbar.onNavigationPressed { onQuit() }
                lifecycleScope.launch {
                    // Suspends until the view model returns the name; a null name becomes an empty
                    // first entry ahead of the fixed room names.
                    val currentName = viewModel.getName() ?: ""
                    val names = listOf(
                        currentName,
                        getString(R.string.ui_str_nstream_wifi_setup_room_name_lounge),
                        getString(R.string.ui_str_nstream_wifi_setup_room_name_kitchen),
                        getString(R.string.ui_str_nstream_wifi_setup_room_name_bedroom),
                        getString(R.string.ui_str_nstream_wifi_setup_room_name_office),
                        getString(R.string.ui_str_nstream_wifi_setup_room_name_living_room),
                        getString(R.string.ui_str_nstream_wifi_setup_room_name_music_room),
                        getString(R.string.ui_str_nstream_wifi_setup_room_name_custom_name),
                    )
                    // A row choice passes its text straight to attemptRename, while the custom
                    // entry opens the dialog prefilled with the current name.
                    val adapter = NameSelectionAdapter(
                        onSelected = ::attemptRename,
                        onCustomName = { renameDialog(currentName) },
                    )
                    binding.recyclerviewNames.adapter = adapter
                    // The custom-name label is the last entry, so its index is lastIndex.
                    adapter.setContent(names, customNameIndex = names.lastIndex)
                    binding.textviewTitle.visibility = View.VISIBLE
                    busySpinner.visibility = View.GONE
                }
            }
        }
    }

    /**
     * setName is launched in lifecycleScope, so the work is cancelled if the fragment is destroyed
     * first; both outcomes hide the spinner before moving on.
     */
    private fun attemptRename(newName: String) {
        busySpinner.visibility = View.VISIBLE
        lifecycleScope.launch {
            if (viewModel.setName(newName)) {
                busySpinner.visibility = View.GONE
                onNavigateToNext()
            } else {
                busySpinner.visibility = View.GONE
                onFailedToRename(newName)
            }
        }
    }

    /**
     * Builds a single-line field with a Done action; OK sends its raw text to attemptRename and
     * Cancel does nothing.
     */
    private fun renameDialog(defaultValue: String) {
        val input = EditText(requireContext())
        input.setText(defaultValue)
        input.imeOptions = EditorInfo.IME_ACTION_DONE
        input.maxLines = 1

        input.focusAndShowKeyboard()
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.ui_str_nstream_np800_setup_name_product)
            .setView(input)
            .setPositiveButton(R.string.ui_str_nstream_general_ok) { _, _ ->
                attemptRename(input.text.toString())
            }.setNegativeButton(R.string.ui_str_nstream_general_cancel) { _, _ ->

            }
            .show()
    }

    /**
     * Retry repeats the same name, skip moves on without renaming, and quit defers to the
     * subclass.
     */
    private fun onFailedToRename(newName: String) {
        DialogRetrySkipOrQuit(
            requireContext(),
            retry = { attemptRename(newName) },
            skip = { onNavigateToNext() },
            quit = { onQuit() }
        )
    }
}

/**
 * Wraps the indicator in NaimTheme so it draws with the shared theme.
 */
@Composable
private fun CompositeSpinner() = NaimTheme { ProgressIndicator() }
