/*
 * Wraps each emitted VodDetail list in a success Resource and posts it to the given LiveData;
 * postValue lets emissions arrive off the main thread.
 */
package app.repository

import androidx.lifecycle.MutableLiveData
import app.common.resource.Resource
import app.movies.model.vod.VodDetail
import io.reactivex.functions.Consumer

class ItemListPoster<T>(private val liveData: MutableLiveData<Resource<List<VodDetail>>>) : Consumer<List<VodDetail>> {
    override fun accept(t: List<VodDetail>) = liveData.postValue(Resource.factory.success(t))
}
