/*
 * Adapts a list of EQ presets to a spinner. The closed view shows the chosen preset, an edit
 * marker and an open or close arrow. Each dropdown row shows one preset, highlights the chosen one
 * and offers a delete button on non-default presets. Divider entries appear as a section title and
 * cannot be selected. `updateChosenPreset`, `onOpenMenu` and `onCloseMenu` change the state and
 * then call `notifyDataSetChanged`, so every view is rebuilt from it.
 */
package com.garmevio.eq

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.garmevio.ui.R
import com.prirador.domain.entities.focal.EQPreset

/**
 * Dropdown rows, `isEnabled` and deletion all index into the `preset` field, so positions refer to
 * that list's order.
 */
class PresetsAdapter(context: Context, private var preset: List<EQPreset>, currentPreset: EQPreset, onDeletePreset: (EQPreset)-> Unit) : ArrayAdapter<EQPreset>(context, R.layout.item_preset, preset) {
    /**
     * This is public and mutable, so callers can replace the handler after construction; while it
     * is null, delete taps do nothing.
     */
    var onDeletePresetCallback : ((EQPreset)-> Unit)? = null
    private var chosenPreset : EQPreset = currentPreset
    private var isEditedMode = false

    init {
        this.onDeletePresetCallback = onDeletePreset
    }
    /**
     * The holder is built fresh for each inflated row rather than cached on the view, and it
     * throws if `row` is null.
     */
    private class EQPresetHolder(row: View?) {
        var tvPresetName : TextView = row!!.findViewById(R.id.tvPresetName)
        var ivGreyBgd : ImageView = row!!.findViewById(R.id.ivGreyBgd)
        var llCustomPresetTitle : LinearLayout = row!!.findViewById(R.id.llCustomPresetTitle)
        var rlDeletePresetBtn : RelativeLayout = row!!.findViewById(R.id.rlDeletePresetBtn)
        var ivPresetsDivider : ImageView = row!!.findViewById(R.id.ivPresetsDivider)
        var ivOpenCloseIcon : ImageView = row!!.findViewById(R.id.ivOpenCloseIcon)
    }

    // The closed spinner always shows the currently chosen preset
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Position and `convertView` are ignored; a new view is inflated on every call.
        return createChoosedView(parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createItemView(position, parent)
    }

    private fun createChoosedView(parent: ViewGroup?): View {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_preset, parent, false)
        val viewHolder = EQPresetHolder(view)
        // For example, with chosen type "Home" in edited mode, the text becomes the preset label,
        // " - ", the localized home label and " *".
        val presetName = context.getString(R.string.ui_str_nstream_presets_preset) + " - " + displayNameForType(chosenPreset.type)
        viewHolder.tvPresetName.text = if (isEditedMode) "$presetName *" else presetName
        viewHolder.tvPresetName.setTypeface(viewHolder.tvPresetName.typeface, Typeface.BOLD)
        viewHolder.ivPresetsDivider.visibility = View.GONE
        viewHolder.ivOpenCloseIcon.visibility = View.VISIBLE
        // `isMenuOpen` lives in the companion, so the arrow follows the last open or close call
        // made on any adapter instance.
        if(isMenuOpen) {
            viewHolder.ivOpenCloseIcon.setImageResource(R.drawable.ic_arrow_up)
        }
        else {
            viewHolder.ivOpenCloseIcon.setImageResource(R.drawable.ic_arrow_down)
        }
        return view
    }

    private fun createItemView(position : Int, parent: ViewGroup?) : View {
        val  view = LayoutInflater.from(context).inflate(R.layout.item_preset, parent, false)
        val viewHolder = EQPresetHolder(view)
        val presetName = this.preset.get(position).type
        val isPresetName = this.preset.get(position).isDefault
        viewHolder.tvPresetName.text = displayNameForType(presetName)
        viewHolder.ivPresetsDivider.visibility = View.VISIBLE
        // The first row hides its divider line, so the list does not start with a rule.
        if(position == 0) {
            viewHolder.ivPresetsDivider.visibility = View.GONE
        }
        if(presetName != DIVIDER) {
            viewHolder.tvPresetName.visibility = View.VISIBLE
            viewHolder.llCustomPresetTitle.visibility = View.GONE
            // The match is by type string only, so every preset sharing the chosen type gets
            // highlighted.
            if(chosenPreset.type == presetName) {
                viewHolder.tvPresetName.setTypeface(viewHolder.tvPresetName.typeface, Typeface.BOLD)
                viewHolder.ivGreyBgd.visibility = View.VISIBLE
            }
            else {
                viewHolder.tvPresetName.setTypeface(viewHolder.tvPresetName.typeface, Typeface.NORMAL)
                viewHolder.ivGreyBgd.visibility = View.GONE
            }
            // Default presets never show a delete button; only non-default ones do.
            if(isPresetName) {
                viewHolder.rlDeletePresetBtn.visibility = View.GONE
            }
            else {
                viewHolder.rlDeletePresetBtn.visibility = View.VISIBLE
            }
            // The listener captures the row's position at bind time.
            viewHolder.rlDeletePresetBtn.setOnClickListener {
                deletePreset(position = position)
            }
        }
        else {
            // A divider entry shows the custom-preset title block in place of a name, with no
            // delete button or arrow.
            viewHolder.llCustomPresetTitle.visibility = View.VISIBLE
            viewHolder.tvPresetName.visibility = View.GONE
            viewHolder.rlDeletePresetBtn.visibility = View.GONE
            viewHolder.ivOpenCloseIcon.visibility = View.GONE
        }
        return view
    }

    /**
     * Four built-in type strings map to localized labels; any other type, such as a user-named
     * preset, is shown as is.
     */
    private fun displayNameForType(type: String): String {
        return when(type) {
            "None" -> {
                context.getString(R.string.ui_focalui_eq_preset_none)
            }
            "Loudness" -> {
                context.getString(R.string.ui_focalui_eq_preset_loudness)
            }
            "Light Loudness" -> {
                context.getString(R.string.ui_focalui_eq_preset_ideal_hearing)
            }
            "Home" -> {
                context.getString(R.string.ui_focalui_eq_preset_home)
            }
            else -> type
        }
    }

    override fun isEnabled(position: Int): Boolean {
        // Divider rows are disabled so they cannot be picked as a preset.
        if(preset.get(position).type == DIVIDER) {
            return false
        }
        return super.isEnabled(position)
    }

    /**
     * Rebuilds both the closed view and the dropdown rows with the new preset and edit marker.
     */
    fun updateChosenPreset(currentPreset: EQPreset, isEdited: Boolean) {
        chosenPreset = currentPreset
        isEditedMode = isEdited
        notifyDataSetChanged()
    }

    private fun deletePreset(position: Int) {
        // This only forwards the preset to the callback; the list itself is left unchanged here.
        this.onDeletePresetCallback?.invoke(preset.get(position))
    }

    fun onOpenMenu() {
        isMenuOpen = true
        notifyDataSetChanged()
    }

    fun onCloseMenu() {
        isMenuOpen = false
        notifyDataSetChanged()
    }

    //region :: companion object

    companion object {
        const val DIVIDER = "custom_preset_list_divider"
        /**
         * This flag is shared by all instances of the adapter.
         */
        var isMenuOpen = false
        const val STAR = " *"
    }

    //endregion
}
