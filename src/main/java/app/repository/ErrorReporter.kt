package app.repository

import androidx.lifecycle.u
import app.common.resource.Resource
import g.b.p.c_2

class ErrorReporter<T>(private val liveData: u<Resource<T>>) : c_2<Throwable> {
    override fun a(t: Throwable) {
        // A null localized message still produces an error Resource.
        liveData.i(Resource.factory.error(t.localizedMessage, null))
        t.printStackTrace()
    }
}
