package com.melvetia.redipsetting

import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import app.common.resource.Resource
import app.common.resource.ResourceStatus
import app.guide.login.Login

class AdultStateObserver(private val adultSwitch: SwitchCompat) : Observer<Resource<List<Login>>> {

    override fun onChanged(resource: Resource<List<Login>>) {
        if (resource.status == ResourceStatus.SUCCESS) {
            // Only the first entry is read; an empty list, or any value other than 1, unchecks the
            // switch.
            adultSwitch.isChecked = resource.data!!.firstOrNull()?.adult == 1
        }
    }
}
