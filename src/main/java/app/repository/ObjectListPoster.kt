/*
 * Wraps each emitted list in a success Resource and posts it to the given LiveData, which accepts
 * calls off the main thread.
 */
package app.repository

import androidx.lifecycle.MutableLiveData
import app.common.resource.Resource
import io.reactivex.functions.Consumer

class ObjectListPoster<T>(private val liveData: MutableLiveData<Resource<List<Any>>>) : Consumer<List<Any>> {
    override fun accept(t: List<Any>) = liveData.postValue(Resource.factory.success(t))
}
