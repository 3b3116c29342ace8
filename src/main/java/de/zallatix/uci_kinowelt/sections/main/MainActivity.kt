/*
 * Starts SideMenu as soon as it is created and finishes at once, so it only passes control from
 * InitActivity on to the side menu.
 */
package de.zallatix.uci_kinowelt.sections.main

import android.content.Intent
import android.os.Bundle

import com.selligent.sdk.SMBaseActivity

import de.zallatix.uci_kinowelt.sections.sidemenu.SideMenu

class MainActivity : SMBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, SideMenu::class.java))
        finish()
    }
}
