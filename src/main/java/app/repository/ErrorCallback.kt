package app.repository

import androidx.lifecycle.u
import app.common.resource.Resource
import g.b.p.c_2

class ErrorCallback<T>(private val liveData: u<Resource<T>>) : c_2<Throwable> {
    override fun a(t: Throwable) {
        // The error Resource holds just the message text, possibly null.
        liveData.i(Resource.factory.error(t.localizedMessage, null))
        t.printStackTrace()
    }
}
