package app.repository

import androidx.lifecycle.u
import app.common.resource.Resource
import g.b.p.c_2

class ErrorConsumer<T>(private val liveData: u<Resource<T>>) : c_2<Throwable>{
    override fun a(e: Throwable) {
        // Wraps the throwable's localized message in an error Resource with no data, then prints
        // the stack trace.
        liveData.i(Resource.factory.error(e.localizedMessage, null))
        e.printStackTrace()
    }
}
