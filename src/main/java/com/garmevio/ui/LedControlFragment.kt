package com.garmevio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.garmevio.ui.databinding.FragmentLedControlBinding
import com.garmevio.viewmodel.LedControlViewModel
import com.prirador.domain.entities.focal.Led
import kotlinx.coroutines.launch

class LedControlFragment : Fragment() {

    private val viewModel: LedControlViewModel by viewModels()
    private var binding: FragmentLedControlBinding? = null
    private var updatingFromViewModel = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLedControlBinding.inflate(inflater, container, false)

        binding?.ledRadioGroup?.setOnCheckedChangeListener { group, checkedId ->
            if (updatingFromViewModel) return@setOnCheckedChangeListener
            when (checkedId) {
                // Any other id, including -1 when the group is cleared, matches no branch and
                // sends nothing. The !! holds because the listener only fires while the view, and so
                // binding, exists.
                binding?.disableButton?.id!! -> lifecycleScope.launch { viewModel.setLedControl(Led.DISABLE) }
                binding?.dimmedButton?.id!! -> lifecycleScope.launch { viewModel.setLedControl(Led.DIMMED) }
                binding?.defaultButton?.id!! -> lifecycleScope.launch { viewModel.setLedControl(Led.DEFAULT) }
            }
        }

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setting isChecked below also fires the radio group listener, so the flag keeps observed
        // values from being passed to setLedControl again.
        viewModel.ledControl.observe(viewLifecycleOwner) { ledControl ->
            updatingFromViewModel = true
            binding?.disableButton?.isChecked = ledControl == Led.DISABLE
            binding?.dimmedButton?.isChecked = ledControl == Led.DIMMED
            binding?.defaultButton?.isChecked = ledControl == Led.DEFAULT
            updatingFromViewModel = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
