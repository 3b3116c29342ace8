// Stand-in for the permissions helper library (not served here): a small working replacement with the
// members that SiteSelect calls.
package com.lorenzofelletti.permissions

import android.app.Activity
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.lorenzofelletti.permissions.dispatcher.dsl.PermissionRequest

class PermissionManager(private val activity: Activity) {

    internal val requests = mutableMapOf<Int, PermissionRequest>()

    fun buildRequestResultsDispatcher(init: PermissionManager.() -> Unit) {
        init()
    }

    /** Runs the granted action when every permission is held, else asks for the missing ones. */
    fun checkRequestAndDispatch(requestCode: Int) {
        val request = requests[requestCode] ?: return
        val missing = request.permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) request.onGranted()
        else ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
    }

    fun dispatchOnRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        val request = requests[requestCode] ?: return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) request.onGranted()
        else request.onDenied()
    }
}
