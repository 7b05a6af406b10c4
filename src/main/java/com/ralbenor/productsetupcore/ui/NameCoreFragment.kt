/*
 * Lets the user name the product being set up, then moves on to the storage step. When the view is
 * created it loads the current name from the view model on the lifecycle scope, fills the text
 * field and opens the keyboard, with a busy indicator covering the load. The Done key and the next
 * button both call performRename, which saves through setName. On success it navigates forward
 * with the same product id. On failure it shows a retry, skip or quit dialog: skip navigates
 * forward as well, and quit cancels and finishes the activity, as the top bar's navigation button
 * also does.
 */
package com.ralbenor.productsetupcore.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.common.ralbenor.extensions.hideKeyboard
import com.common.ralbenor.extensions.showKeyboard
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.productsetup.ui.utilities.DialogRetrySkipOrQuit
import com.ralbenor.productsetupcore.databinding.FragmentNameCoreBinding
import com.ralbenor.productsetupcore.viewmodel.NameCoreViewModel
import com.ralbenor.sharedui.Busy
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class NameCoreFragment : Fragment() {

    private lateinit var busy: Busy
    private lateinit var editText: EditText
    private val args: NameCoreFragmentArgs by navArgs()
    /**
     * The view model factory is built from the productId navigation argument, so that argument
     * must be present when the view model is first accessed.
     */
    private val viewModel: NameCoreViewModel by viewModels { NameCoreViewModel.Factory(args.productId) }
    private val analyticsUseCases: AnalyticsUseCases by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("NameCoreFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = FragmentNameCoreBinding.inflate(inflater, container, false)
        .apply { lifecycleOwner = viewLifecycleOwner }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // busy and editText are only assigned inside this block, and performRename reads both, so
        // renaming works only after a binding has been found here.
        DataBindingUtil.getBinding<FragmentNameCoreBinding>(view)?.let {
            busy = it.busy
            // The indicator is shown before the name loads and is hidden at the end of the
            // coroutine, whether or not a name came back.
            busy.visibility = View.VISIBLE
            editText = it.edittextName
            editText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    performRename()
                    // Returning true consumes the Done action; any other IME action returns false
                    // and gets default handling.
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
            lifecycleScope.launch {
                // A null name leaves the field empty, and the keyboard is not opened.
                viewModel.getName()?.let { name ->
                    it.edittextName.setText(name)
                    editText.requestFocus()
                    editText.showKeyboard()
                }
                busy.visibility = View.GONE
            }
            it.buttonNext.setOnClickListener {
                // Only the button path hides the keyboard; the Done key path calls performRename
                // directly.
                editText.hideKeyboard()
                performRename()
            }
            it.topbar.onNavigationPressed {
                requireActivity().setResult(Activity.RESULT_CANCELED)
                requireActivity().finish()
            }
        }
    }

    private fun performRename() {
        busy.visibility = View.VISIBLE
        // The text is read before launching, so the name saved is the one typed when the rename
        // was requested.
        val name = editText.text.toString()
        lifecycleScope.launch {
            if (viewModel.setName(name)) {
                busy.visibility = View.GONE
                findNavController().navigate(
                    NameCoreFragmentDirections
                        .actionNameCoreFragmentToSetStorageFragmemt(viewModel.productId)
                )
            } else {
                busy.visibility = View.GONE
                // The callbacks are retry, skip and quit, in that order; retry calls performRename
                // again, which re-shows the indicator and reads the field afresh.
                DialogRetrySkipOrQuit(requireContext(),
                    { performRename() },
                    {
                        findNavController().navigate(
                            NameCoreFragmentDirections
                                .actionNameCoreFragmentToSetStorageFragmemt(viewModel.productId)
                        )
                    },
                    {
                        requireActivity().setResult(Activity.RESULT_CANCELED)
                        requireActivity().finish()
                    }
                )
            }
        }
    }
}
