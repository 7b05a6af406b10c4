/*
 * A child fragment cell that shows a title above a content text; a parent fragment finds it and
 * fills both texts through its two setters.
 */
package com.ralbenor.alarms.ui.editor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralbenor.alarms.R
import com.ralbenor.alarms.databinding.FragmentAlarmConfigCellBinding

class AlarmConfigCellFragment : Fragment(R.layout.fragment_alarm_config_cell) {

    private lateinit var binding: FragmentAlarmConfigCellBinding

    /**
     * Both setters write through the lateinit binding, so calling either one before onCreateView
     * has run throws.
     */
    fun setTitle(title: String?) {
        binding.textviewAlarmConfigCellTitle.text = title
    }

    fun setContent(content: String?) {
        binding.textviewAlarmConfigCellContent.text = content
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAlarmConfigCellBinding.inflate(inflater, container, false)
        return binding.root
    }

}
