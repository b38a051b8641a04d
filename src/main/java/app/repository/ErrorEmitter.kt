package app.repository

import androidx.lifecycle.u
import app.common.resource.Resource
import g.b.p.c_2

class ErrorEmitter<T>(private val liveData: u<Resource<T>>) : c_2<Throwable> {
    override fun a(t: Throwable) {
        // The stack trace goes to stderr only after the error is posted.
        liveData.i(Resource.factory.error(t.localizedMessage, null))
        t.printStackTrace()
    }
}
