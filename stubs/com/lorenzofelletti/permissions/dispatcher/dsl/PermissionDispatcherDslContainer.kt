// Stand-in for the permissions helper library's DSL (not served here): builds the request of one request code.
package com.lorenzofelletti.permissions.dispatcher.dsl

import com.lorenzofelletti.permissions.PermissionManager

class PermissionRequest {
    var permissions: List<String> = emptyList()
    var onGranted: () -> Unit = {}
    var onDenied: () -> Unit = {}
}

object PermissionDispatcherDslContainer {

    fun PermissionManager.withRequestCode(requestCode: Int, init: PermissionRequest.() -> Unit) {
        requests[requestCode] = PermissionRequest().apply(init)
    }

    fun PermissionRequest.checkPermissions(vararg permissions: String) {
        this.permissions = permissions.toList()
    }

    fun PermissionRequest.doOnGranted(action: () -> Unit) {
        onGranted = action
    }

    fun PermissionRequest.doOnDenied(action: () -> Unit) {
        onDenied = action
    }
}
