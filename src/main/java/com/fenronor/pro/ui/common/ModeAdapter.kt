/*
 * Binds each SmartMode to a row with its name and a detail line. Tapping the row passes the mode
 * to onApply, and the more button passes the mode and the tapped view to onMore.
 */
package com.fenronor.pro.ui.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenronor.pro.R
import com.fenronor.pro.data.SmartMode
import com.fenronor.pro.databinding.ItemModeBinding

class ModeAdapter(
    private val onApply: (SmartMode) -> Unit,
    private val onMore: (SmartMode, View) -> Unit
) : ListAdapter<SmartMode, ModeAdapter.VH>(DIFF) {

    inner class VH(val binding: ItemModeBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VH(ItemModeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val m = getItem(position)
        val ctx = holder.itemView.context
        with(holder.binding) {
            modeName.text = m.name
            // Auto brightness replaces the percentage text.
            val brightness = if (m.autoBrightness) ctx.getString(R.string.auto)
                             else ctx.getString(R.string.percent, m.brightness)
            // The dim part is added only for a positive opacity, and blank parts are filtered out.
            // With an opacity of 0, the line shows only the brightness text and no separator.
            val dim = if (m.extraDimOpacity > 0) ctx.getString(R.string.mode_dim, m.extraDimOpacity) else ""
            modeDetail.text = listOf(brightness, dim).filter { it.isNotBlank() }.joinToString("  ·  ")
            // Listeners are set again on each bind so they capture this position's current item.
            modeMore.setOnClickListener { onMore(m, it) }
            root.setOnClickListener { onApply(m) }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<SmartMode>() {
            // Rows are matched by id and redrawn when SmartMode.equals reports a change.
            override fun areItemsTheSame(a: SmartMode, b: SmartMode) = a.id == b.id
            override fun areContentsTheSame(a: SmartMode, b: SmartMode) = a == b
        }
    }
}
