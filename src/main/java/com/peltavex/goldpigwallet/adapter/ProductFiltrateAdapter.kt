package com.peltavex.goldpigwallet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peltavex.goldpigwallet.R

/**
 * Text cells of the filter popup. At most one cell is selected (-1 = none); the selected cell
 * shows the selected state of its background and text colour.
 */
class ProductFiltrateAdapter(private val list: List<String>) :
    RecyclerView.Adapter<ProductFiltrateAdapter.ViewHolder>() {

    private var mSelectedPosition = -1
    private var onItemClick: ((View, Int) -> Unit)? = null

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    fun setOnItemClick(onItemClick: (View, Int) -> Unit) {
        this.onItemClick = onItemClick
    }

    /** Marks the cell at position as selected, or none for -1, and redraws the cells. */
    fun selectedItem(position: Int) {
        mSelectedPosition = position
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recycler_item_product_filtrate, parent, false) as TextView
        val holder = ViewHolder(view)
        view.setOnClickListener {
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                onItemClick?.invoke(it, position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView.text = list[position]
        holder.textView.isSelected = position == mSelectedPosition
    }

    override fun getItemCount() = list.size
}
