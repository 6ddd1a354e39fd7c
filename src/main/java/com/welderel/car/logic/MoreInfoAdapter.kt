/*
 * Shows a list of collapsible title-and-body rows whose open or closed state lives in each model's
 * isExpanded flag. Binding applies the stored state at once with zero-duration animators. The
 * callback set up on each bind animates the arrow and the body's line cap, flips the flag and asks
 * the adapter to rebind the row.
 */
package com.welderel.car.logic

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.appdynamics.eumagent.runtime.c
import com.galletix.cwttogo.R
import com.welderel.databinding.IconTextLineBinding
import com.welderel.model.TextCollapsingContainerModel

/**
 * This class is related to the expandable more-info list
 */
class MoreInfoAdapter(private val items: ArrayList<TextCollapsingContainerModel>) :
    RecyclerView.Adapter<MoreInfoAdapter.MoreInfoViewHolder>() {

    inner class MoreInfoViewHolder(val binding: IconTextLineBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun populate(item: TextCollapsingContainerModel) {
            binding.title = item.title
            binding.text = item.text

            // Zero-duration animators set the arrow's end rotation immediately, so a recycled view
            // shows its new item's state rather than the previous one's. A collapsed row gets a
            // line cap of 0, which hides the body text.
            if (item.isExpanded) {
                ObjectAnimator.ofFloat(binding.expandIcon, "rotation", 0f, 180f)
                    .setDuration(0).start()
                binding.bodyTextTv.maxLines = 8888 //value to enable max lines
            } else {
                ObjectAnimator.ofFloat(binding.expandIcon, "rotation", 180f, 0f)
                    .setDuration(0).start()
                binding.bodyTextTv.maxLines = 0
            }
        }
    }


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreInfoViewHolder {
        val binding: IconTextLineBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.more_info_line_layout,
            parent, false
        )
        return MoreInfoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MoreInfoViewHolder, position: Int) {
        val item = items[position]
        holder.populate(item)
        c.B(holder.itemView) {
            // Looks the item up by the holder's adapter position at the moment the callback runs.
            val expand = !items[holder.bindingAdapterPosition].isExpanded
            if (expand) {
                ObjectAnimator.ofFloat(holder.binding.expandIcon, "rotation", 0f, 180f)
                    .setDuration(200).start()
                ObjectAnimator.ofInt(holder.binding.bodyTextTv, "maxLines", 8888)
                    .setDuration(200).start()
            } else {
                ObjectAnimator.ofFloat(holder.binding.expandIcon, "rotation", 180f, 0f)
                    .setDuration(200).start()
                ObjectAnimator.ofInt(holder.binding.bodyTextTv, "maxLines", 0)
                    .setDuration(200).start()
            }
            // The flag is written after the 200 ms animations start. The rebind that follows runs
            // populate, which sets the same end state the animations are moving toward.
            items[holder.bindingAdapterPosition].isExpanded = expand
            notifyItemChanged(position)
        }
    }
}
