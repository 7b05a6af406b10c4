/*
 * Lets the user type a code, confirm it in a dialog, then store it in the view model and open the
 * scan screen with it. onCreateView inflates the data binding, and onViewCreated finds that
 * binding again through the root view to wire up the input field and the continue button. Both the
 * button and the keyboard action lead to onScanIdEntered. An AtomicBoolean makes sure only one
 * confirmation dialog is open at a time, and the dialog's dismiss listener resets it.
 */
package com.ralbenor.garnolix.ui

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.common.ralbenor.extensions.hideKeyboard
import com.google.android.material.textfield.TextInputEditText
import com.ralbenor.garnolix.R
import com.ralbenor.garnolix.databinding.UserIdFragmentBinding
import com.ralbenor.garnolix.viewmodel.UserIdViewModel
import java.util.concurrent.atomic.AtomicBoolean

class UserIdFragment : Fragment() {

    private val viewModel: UserIdViewModel by viewModels()
    /**
     * Set while a confirmation dialog is open, so a double tap, or a keyboard action followed by a
     * tap, cannot stack a second dialog.
     */
    private var isShowingDialog = AtomicBoolean(false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = UserIdFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If no binding is attached to the view, no listeners are set and the button stays
        // disabled.
        DataBindingUtil.getBinding<UserIdFragmentBinding>(view)?.let { binding ->
            val continueButton = binding.buttonContinue.apply {
                isEnabled = false
            }
            val textInputField: TextInputEditText = binding.textinputSupportCode.apply {
                addTextChangedListener(
                    object : TextWatcher {
                        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

                        override fun afterTextChanged(text: Editable?) {
                            // Whitespace counts as blank, so typing "  " keeps the button
                            // disabled.
                            continueButton.isEnabled = !text.isNullOrBlank()
                        }
                    }
                )
                // Inside apply, text is the field's own text. Returning true consumes every editor
                // action, even when nothing is submitted because the field is blank.
                setOnEditorActionListener { _: TextView, _: Int, _: KeyEvent? ->
                    if (!text.isNullOrBlank()) onScanIdEntered(this)
                    true
                }
            }
            binding.buttonContinue.setOnClickListener {
                onScanIdEntered(textInputField)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        requireView().hideKeyboard()
    }

    private fun onScanIdEntered(textInput: TextView) {
        // getAndSet returns the old value: the first call sees false and shows the dialog, and
        // later calls see true until dismissal.
        if (!isShowingDialog.getAndSet(true)) {
            // No longer show keyboard
            requireView().hideKeyboard()
            // The code is read once here, so the dialog, the view model and the navigation
            // argument all use the same value.
            val scanId = textInput.text.toString()
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.ui_str_nstream_network_scan_code_correct)
                .setMessage(scanId)
                .setPositiveButton(R.string.ui_str_nstream_general_yes) { _, _ ->
                    viewModel.setScanId(scanId)
                    findNavController().navigate(UserIdFragmentDirections.actionUserIdFragmentToScanFragment(scanId))
                }
                .setNegativeButton(R.string.ui_str_nstream_general_no, null)
                .setOnDismissListener {
                    // Runs after yes, no or cancel, so a new confirmation can be shown again.
                    isShowingDialog.set(false)
                }
                .show()
        }
    }
}
