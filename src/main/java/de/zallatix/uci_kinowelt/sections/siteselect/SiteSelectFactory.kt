package de.zallatix.uci_kinowelt.sections.siteselect

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.zallatix.uci_kinowelt.databinding.ActivitySiteSelectItemBinding
import de.zallatix.uci_kinowelt.services.model.Site

class SiteSelectFactory(private val siteClickListener: (Site) -> Unit): RecyclerView.Adapter<SiteSelectFactory.SiteViewHolder>() {

    /**
     * Holds only the most recently inflated item; each holder keeps its own view references.
     */
    private lateinit var bindind: ActivitySiteSelectItemBinding
    var siteList: MutableList<Site> = mutableListOf()

    inner class SiteViewHolder(binding: ActivitySiteSelectItemBinding): RecyclerView.ViewHolder(binding.root) {
        val textView0: TextView = binding.siteItemText0
        val textView1: TextView = binding.siteItemText1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SiteViewHolder {
        bindind = ActivitySiteSelectItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SiteViewHolder(bindind)
    }

    override fun onBindViewHolder(holder: SiteViewHolder, position: Int) {
        val currentItem = siteList[position]

        holder.textView0.text = currentItem.siteName

        // distance is null until a location has been applied. One decimal in the default locale,
        // e.g. 12.34 becomes "12.3 km" or "12,3 km".
        if (currentItem.distance != null) {
            holder.textView1.text = String.format("%.01f km", currentItem.distance)
        } else holder.textView1.text = ""

        // The listener captures the Site bound at this position.
        holder.itemView.setOnClickListener {
            siteClickListener(currentItem)
        }
    }

    override fun getItemCount() = siteList.size

    /**
     * Replaces the contents; the items are copied into the adapter's own list. Empty input leaves
     * the adapter empty.
     */
    fun update(siteList0: List<Site>) {
        this.siteList.clear()
        if (siteList0.isNotEmpty()) {
            this.siteList.addAll(siteList0)
        }
        notifyDataSetChanged()
    }
}
