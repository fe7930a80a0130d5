/*
 * Shows each Preset as a chip labelled with its value and a percent sign. A tap passes only the
 * value to onApply, and a long press passes the whole preset to onEdit.
 */
package com.fenronor.pro.ui.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenronor.pro.data.Preset
import com.fenronor.pro.databinding.ItemPresetBinding

class PresetAdapter(
    private val onApply: (Int) -> Unit,
    private val onEdit: (Preset) -> Unit
) : ListAdapter<Preset, PresetAdapter.VH>(DIFF) {

    inner class VH(val binding: ItemPresetBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VH(ItemPresetBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val p = getItem(position)
        holder.binding.presetChip.apply {
            text = "${p.value}%"
            setOnClickListener { onApply(p.value) }
            // Returning true consumes the long press, so the click listener does not fire as well.
            setOnLongClickListener { onEdit(p); true }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Preset>() {
            // Rows are matched by id and rebound when Preset.equals reports a difference.
            override fun areItemsTheSame(a: Preset, b: Preset) = a.id == b.id
            override fun areContentsTheSame(a: Preset, b: Preset) = a == b
        }
    }
}
