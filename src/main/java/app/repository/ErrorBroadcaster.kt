package app.repository

import androidx.lifecycle.u
import app.common.resource.Resource
import g.b.p.c_2

class ErrorBroadcaster<T>(private val liveData: u<Resource<T>>) : c_2<Throwable> {
    override fun a(t: Throwable) {
        // Error first, then the stack trace; the message may be null.
        liveData.i(Resource.factory.error(t.localizedMessage, null))
        t.printStackTrace()
    }
}
