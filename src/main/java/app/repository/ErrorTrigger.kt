package app.repository

import androidx.lifecycle.u
import app.common.resource.Resource
import g.b.p.c_2

class ErrorTrigger<T>(private val liveData: u<Resource<T>>) : c_2<Throwable> {
    override fun a(t: Throwable) {
        // A null localized message is passed through as is.
        liveData.i(Resource.factory.error(t.localizedMessage, null))
        t.printStackTrace()
    }
}
