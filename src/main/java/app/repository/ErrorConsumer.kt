/*
 * Rx error handler that posts an error Resource with the throwable's localized message and null
 * data via postValue, which works off the main thread.
 */
package app.repository

import androidx.lifecycle.MutableLiveData
import app.common.resource.Resource
import io.reactivex.functions.Consumer

class ErrorConsumer<T>(private val liveData: MutableLiveData<Resource<T>>) : Consumer<Throwable>{
    override fun accept(e: Throwable) {
        liveData.postValue(Resource.factory.error(e.localizedMessage, null))
        e.printStackTrace()
    }
}
