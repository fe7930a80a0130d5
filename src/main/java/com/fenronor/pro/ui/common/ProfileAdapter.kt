/*
 * Shows profiles through a ListAdapter. Submitted lists are diffed with DIFF, which matches rows
 * by id and rebinds them only when the Profile's equality changes. Each row shows the name and
 * either auto or the percent. A tap calls onApply, and the more button passes its own view along
 * with the profile.
 */
package com.fenronor.pro.ui.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenronor.pro.R
import com.fenronor.pro.data.Profile
import com.fenronor.pro.databinding.ItemProfileBinding

class ProfileAdapter(
    private val onApply: (Profile) -> Unit,
    private val onMore: (Profile, View) -> Unit
) : ListAdapter<Profile, ProfileAdapter.VH>(DIFF) {

    inner class VH(val binding: ItemProfileBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VH(ItemProfileBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val p = getItem(position)
        val ctx = holder.itemView.context
        with(holder.binding) {
            profileName.text = p.name
            // When autoBrightness is true, the stored brightness is not shown at all.
            profileDetail.text = if (p.autoBrightness) ctx.getString(R.string.auto)
                                 else ctx.getString(R.string.percent, p.brightness)
            // Listeners are set again on every bind so that they capture this row's Profile and
            // not the one a recycled holder showed before.
            profileMore.setOnClickListener { onMore(p, it) }
            root.setOnClickListener { onApply(p) }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Profile>() {
            override fun areItemsTheSame(a: Profile, b: Profile) = a.id == b.id
            // This relies on data-class equality, so a change in any field rebinds the row.
            override fun areContentsTheSame(a: Profile, b: Profile) = a == b
        }
    }
}
