/*
 * Backs a RecyclerView with the list held in dataList. onCreateViewHolder inflates layoutId for
 * every row, and onBindViewHolder hands the row's view and its item to the subclass's bind before
 * attaching the tap handler. refreshData swaps in a whole new list and redraws every row, so any
 * change to the data goes through it.
 */
package com.evraria.lib_base.model

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over one item layout: bind fills a row's views, and a tap on a row goes to the
 * listener set with setOnListClickListener.
 */
abstract class BaseRvAdapter<T> : RecyclerView.Adapter<BaseRvAdapter.ViewHolder>() {
    /**
     * Reassigned only through refreshData, so a new list always arrives together with a full
     * redraw.
     */
    var dataList = mutableListOf<T>()
        private set
    private var listener: OnListClickListener<T>? = null

    abstract val layoutId: Int
    abstract fun bind(view: View, data: T)

    fun refreshData(list: MutableList<T>) {
        dataList = list
        notifyDataSetChanged()
    }

    fun setOnListClickListener(listener: OnListClickListener<T>) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bind(holder.itemView, dataList[position])
        holder.itemView.setOnClickListener {
            // Reads the position when the tap happens, not when the row was bound, so a row that
            // moved since binding reports its current item.
            val index = holder.bindingAdapterPosition
            listener?.itemClick(it, index, dataList[index])
        }
    }

    override fun getItemCount() = dataList.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface OnListClickListener<T> {
        fun itemClick(v: View, position: Int, data: T)
    }
}
