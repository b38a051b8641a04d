/*
 * Posts an error Resource holding the throwable's localized message and null data to the given
 * LiveData, then prints the stack trace.
 */
package app.repository

import androidx.lifecycle.MutableLiveData
import app.common.resource.Resource
import io.reactivex.functions.Consumer

class ErrorBroadcaster<T>(private val liveData: MutableLiveData<Resource<T>>) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        liveData.postValue(Resource.factory.error(t.localizedMessage, null))
        t.printStackTrace()
    }
}
