/*
 * Binds a screen with an ANC switch, a SILENT/SOFT radio group and an optional transparency switch
 * to AncViewModel. User changes go from the widget listeners to the view model's setters, each
 * launched on lifecycleScope. Observed LiveData values come back through observers that set the
 * widgets. The shared updatingFromViewModel flag is raised around each of those programmatic
 * updates so that the listeners skip them.
 */
package com.garmevio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.garmevio.ui.databinding.FragmentAncBinding
import com.garmevio.viewmodel.AncViewModel
import com.prirador.domain.entities.focal.Mode
import kotlinx.coroutines.launch

class AncFragment : Fragment() {

    private val viewModel: AncViewModel by viewModels()
    private var binding:FragmentAncBinding ? =null
    /**
     * This is true only while an observer is writing to a widget, and every listener returns early
     * when it sees it.
     */
    private var updatingFromViewModel = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAncBinding.inflate(inflater, container, false)
        binding?.run {
            // If a button is missing from the inflated layout, its id is null and never matches,
            // so any unmatched checkedId sends nothing.
            modeRadioGroup.setOnCheckedChangeListener { group, checkedId ->
                if (updatingFromViewModel) return@setOnCheckedChangeListener
                if (checkedId==silentButton?.id){
                    lifecycleScope.launch {
                        viewModel.setAncMode(Mode.SILENT)
                    }
                }else if(checkedId==softButton?.id){
                    lifecycleScope.launch {
                        viewModel.setAncMode(Mode.SOFT)
                    }
                }
            }
            ancModeSwitch.setOnCheckedChangeListener { _, isChecked ->
                modeRadioGroup.visibility = if (isChecked)View.VISIBLE else View.GONE
                if (updatingFromViewModel) return@setOnCheckedChangeListener
                lifecycleScope.launch {
                    viewModel.setAncEnable(isChecked)
                }
            }
            transparencySwitch?.setOnCheckedChangeListener { _, isChecked ->
                if (updatingFromViewModel) return@setOnCheckedChangeListener
                lifecycleScope.launch {
                    viewModel.setTransparencyEnable(isChecked)
                }
            }
        }

        // The binding was assigned just above, so the non-null assertion holds here.
        return binding!!.root
    }

    @Suppress("KotlinConstantConditions")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.isEnableAnc.observe(viewLifecycleOwner){
            // Setting isChecked also fires the switch listener, so the flag keeps each observed
            // value from being passed back to setAncEnable.
            updatingFromViewModel = true
            binding?.ancModeSwitch?.isChecked = it
            binding?.modeRadioGroup?.visibility = if (it)View.VISIBLE else View.GONE
            updatingFromViewModel = false
        }
        viewModel.isTransparencyEnable.observe(viewLifecycleOwner){
            updatingFromViewModel = true
            binding?.transparencySwitch?.isChecked = it
            updatingFromViewModel = false
        }
        // A mode other than SILENT or SOFT leaves both buttons unchecked.
        viewModel.ancMode.observe(viewLifecycleOwner){mode->
            updatingFromViewModel = true
            binding?.silentButton?.isChecked = mode == Mode.SILENT
            binding?.softButton?.isChecked = mode == Mode.SOFT
            updatingFromViewModel = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops the destroyed view, and the null-safe calls elsewhere then do
        // nothing.
        binding = null
    }
}
