/*
 * RecyclerView adapter that shows each site's name and, when set, its distance in km to one
 * decimal. It keeps its own list, which update replaces wholesale after SiteSelect sorts the
 * sites. A tap passes the bound Site to the listener given at construction.
 */
package de.zallatix.uci_kinowelt.sections.siteselect

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.zallatix.uci_kinowelt.databinding.ActivitySiteSelectItemBinding
import de.zallatix.uci_kinowelt.services.model.Site

class SiteSelectFactory(private val siteClickListener: (Site) -> Unit): RecyclerView.Adapter<SiteSelectFactory.SiteViewHolder>() {

    private lateinit var binding: ActivitySiteSelectItemBinding
    var siteList: MutableList<Site> = mutableListOf()

    inner class SiteViewHolder(binding: ActivitySiteSelectItemBinding): RecyclerView.ViewHolder(binding.root) {
        val siteNameText: TextView = binding.siteItemText0
        val distanceText: TextView = binding.siteItemText1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SiteViewHolder {
        binding = ActivitySiteSelectItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SiteViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SiteViewHolder, position: Int) {
        val currentItem = siteList[position]

        holder.siteNameText.text = currentItem.siteName

        if (currentItem.distance != null) {
            // %.01f rounds to one decimal, so 2.46 shows as "2.5 km", using the default locale's
            // decimal separator. A null distance clears the text so a recycled row shows no stale
            // value.
            holder.distanceText.text = String.format("%.01f km", currentItem.distance)
        } else holder.distanceText.text = ""

        holder.itemView.setOnClickListener {
            siteClickListener(currentItem)
        }
    }

    override fun getItemCount() = siteList.size

    fun update(newSiteList: List<Site>) {
        // The list is cleared and then filled from the new one, so later changes to the caller's
        // list do not show until update is called again.
        this.siteList.clear()
        if (newSiteList.isNotEmpty()) {
            this.siteList.addAll(newSiteList)
        }
        notifyDataSetChanged()
    }
}
