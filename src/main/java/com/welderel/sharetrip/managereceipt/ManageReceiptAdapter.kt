/*
 * Shows collaborators as rows with an email and a checkbox, and keeps the chosen collaborator ids
 * in selectedIds, which rows toggle on tap and selectAll fills or clears. The checkboxes are never
 * the source of truth: each bind redraws them from selectedIds, and each change reports back
 * through the listener. The listener gets onItemsSelected when the count of selected ids equals
 * the list size, and onItemsDeselected otherwise.
 */
package com.welderel.sharetrip.managereceipt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galletix.cwttogo.R
import com.welderel.sharetrip.pojo.response.Collaborator

class ManageReceiptAdapter(selectionInterface:ManageReceiptFragment.SelectionListener) : RecyclerView.Adapter<ManageReceiptAdapter.CollaboratorViewHolder>() {
    private var collaborators: List<Collaborator> = ArrayList()
    /**
     * Holds collaborator ids, not row positions; getSelectedIds hands out this same list, so
     * callers see later changes.
     */
    private val selectedIds: ArrayList<Int> = ArrayList()

    private val selectionListener: ManageReceiptFragment.SelectionListener

    fun getCollaborators(): List<Collaborator> {
        return collaborators
    }

    fun setCollaborators(collaborators: List<Collaborator>) {
        this.collaborators = collaborators
        notifyDataSetChanged()
    }

    fun getSelectedIds(): ArrayList<Int> {
        return selectedIds
    }
    init {
        this.selectionListener = selectionInterface
    }

    override fun getItemCount(): Int {
        return collaborators.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollaboratorViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_managerreceipt, parent, false)
        return CollaboratorViewHolder(view)
    }

    override fun onBindViewHolder(holder: CollaboratorViewHolder, position: Int) {
        holder.bind(position)
    }

    fun selectAll(select: Boolean) {
        selectedIds.clear()
        if (select)
            for (c in collaborators)
                // Throws if any collaborator has a null id.
                selectedIds.add(c.id!!)

        notifySelectionChanged()
        // Rebinds every row so all checkboxes match the new selection.
        notifyDataSetChanged()
    }
    // Tells the listener whether every collaborator is selected or not.
    private fun notifySelectionChanged() {
        // For example, with 3 collaborators and 2 ids selected, the sizes differ, so
        // onItemsDeselected receives those 2 ids.
        if (selectedIds.size == collaborators.size)
            selectionListener.onItemsSelected(selectedIds)
        else
            selectionListener.onItemsDeselected(selectedIds)

    }
    private fun setItemSelected(isSelected: Boolean, id: Int, pos: Int) {

        if (isSelected) {
            selectedIds.add(id)
        } else {
            // Removes the first entry equal to the id value, not the element at that index.
            selectedIds.remove(id)
        }

        // Rebinds only this row, so its checkbox is redrawn from selectedIds.
        notifyItemChanged(pos)
        notifySelectionChanged()
    }

    inner class CollaboratorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int) {
            val textViewTitle = itemView.findViewById<TextView>(R.id.tvName)!!
            textViewTitle.text = collaborators[position].email;

            val checkBox = itemView.findViewById<CheckBox>(R.id.checkBox)
            checkBox?.let {
                // Set on every bind, so a recycled view never keeps the previous row's check
                // state.
                it.isChecked = selectedIds.contains(collaborators[position].id)
            }
            itemView.setOnClickListener(View.OnClickListener {
                val checkBox = itemView.findViewById<CheckBox>(R.id.checkBox)!!
                // The tap flips the state the checkbox currently shows; position is the one
                // captured when this row was bound.
                val isSelected = !checkBox.isChecked;
                setItemSelected(isSelected, collaborators[position].id!!, position)
            })

        }


    }
}
