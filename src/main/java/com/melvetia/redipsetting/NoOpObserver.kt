/*
 * Ignores every resource update, for callers that must observe a result but need nothing from it.
 */
package com.melvetia.redipsetting

import androidx.lifecycle.Observer
import app.common.resource.Resource

object NoOpObserver : Observer<Resource<List<Any>>> {
    override fun onChanged(resource: Resource<List<Any>>) {
        // No operation
    }
}
