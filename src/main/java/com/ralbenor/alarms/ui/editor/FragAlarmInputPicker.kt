/*
 * Edits an alarm's sound through a volume seek bar and a list of presets that supplies the alarm's
 * source, both bound two-way to the activity-scoped AlarmDesignerViewModel. Volume and the
 * selected source arrive through LiveData observers tied to the view lifecycle, while seek bar
 * moves and radio-button selections go back through setVolume and setSource. Each preset list
 * update replaces the adapter content, wrapping every Preset in a Content object that supplies its
 * id, title and thumbnail.
 */
package com.ralbenor.alarms.ui.editor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.color.MaterialColors
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.Preset
import com.ralbenor.alarms.R
import com.ralbenor.alarms.databinding.FragmentFragAlarmInputPickerBinding
import com.ralbenor.alarms.viewmodel.AlarmDesignerViewModel
import com.squareup.picasso.Picasso

class FragAlarmInputPicker : Fragment() {
    private lateinit var binding : FragmentFragAlarmInputPickerBinding
    private lateinit var presetAdapter : TitleAndRadioButtonRecyclerViewAdapter<PresetId>
    private lateinit var viewModel : AlarmDesignerViewModel

    companion object {
        @JvmStatic fun newInstance(): FragAlarmInputPicker {
            return FragAlarmInputPicker()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFragAlarmInputPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(requireActivity()).get(AlarmDesignerViewModel::class.java)

        with(viewModel) {
            // Setting progress here triggers onProgressChanged when the value differs, and because
            // fromUser is not checked there, that value is passed back to setVolume.
            observeVolume().observe(viewLifecycleOwner) {
                binding.textviewAlarmInputPickerVolume.text = it.toString()
                binding.seekbarAlarmInputPickerVolume.progress = it
            }
        }

        binding.seekbarAlarmInputPickerVolume.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progresValue: Int, fromUser: Boolean) {
                viewModel.setVolume(progresValue)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        setupPresetList()
    }

    /**
     * Must run after viewModel is assigned, since the selection listener and both observers read
     * it.
     */
    private fun setupPresetList(){
        binding.recyclerviewAlarmInputPickerPresets.layoutManager = LinearLayoutManager(context)

        val listener = object : TitleAndRadioButtonRecyclerViewAdapter.OnInteraction<PresetId> {
            override fun onSelected(item: PresetId) {
                viewModel.setSource(item)
            }
        }

        presetAdapter = TitleAndRadioButtonRecyclerViewAdapter<PresetId>(listener)
        binding.recyclerviewAlarmInputPickerPresets.adapter = presetAdapter

        // A null emission is ignored and leaves the list unchanged; an empty list shows the
        // no-presets text, and INVISIBLE rather than GONE keeps that text's space in the layout
        // otherwise.
        viewModel.presets.observe(viewLifecycleOwner) { presets ->
            presets?.let {
                binding.textviewAlarmInputPickerNopresets.visibility =
                    if(presets.isEmpty()) View.VISIBLE else View.INVISIBLE

                presetAdapter.setContent(
                    presets.map { preset ->
                        object : TitleAndRadioButtonRecyclerViewAdapter.Content<PresetId> {
                            override val id: PresetId
                                get() = preset.id
                            override val title: String
                                get() = preset.name

                            // Chooses the thumbnail by case: a single artwork on a non-Spotify
                            // preset loads its LARGE image with the note placeholder, or shows the
                            // note placeholder if there is no LARGE image; any Spotify preset gets
                            // the Spotify placeholder whatever its artwork; everything else gets
                            // the note placeholder, and the background is then set to the theme's
                            // colorBackground.
                            override fun setImage(image: ImageView) {
                                val artwork = preset.artwork
                                // The same ImageView can be handed a different preset, so any
                                // pending load for the previous one is cancelled first; otherwise
                                // it could finish later and overwrite this preset's image.
                                Picasso.get().cancelRequest(image)
                                if(artwork is CompositionalImage.Single && preset.mediaType() != MediaType.Spotify) {
                                    val albumArtImage = artwork.image
                                    if (albumArtImage.imageForSize(ImageSize.LARGE) != null) {
                                        Picasso.get()
                                            .load(albumArtImage.imageForSize(ImageSize.LARGE).toString())
                                            .placeholder(R.drawable.placeholder_musical_note)
                                            .into(image)
                                    }
                                    else {
                                        image?.setImageResource(R.drawable.placeholder_musical_note)
                                    }
                                }
                                else if(preset.mediaType() == MediaType.Spotify) {
                                    image?.setImageResource(R.drawable.placeholder_spotify)
                                }
                                else {
                                    image?.setImageResource(R.drawable.placeholder_musical_note)
                                }
                                image?.setBackgroundColor(MaterialColors.getColor(image as View, android.R.attr.colorBackground))
                            }

                        }
                    })
            }
        }

        // Marks the current source's preset as selected; a null source leaves the previous
        // selection in the adapter.
        viewModel.observeSource().observe(viewLifecycleOwner) { it ->
            it?.let { presetAdapter.setSelectedContent(it.id) }
        }
    }
}
