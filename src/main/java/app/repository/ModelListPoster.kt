/*
 * Wraps each emitted SeriesDetail list in a success Resource and posts it to the given LiveData;
 * postValue lets emissions arrive off the main thread.
 */
package app.repository

import androidx.lifecycle.MutableLiveData
import app.common.resource.Resource
import app.series.SeriesDetail
import io.reactivex.functions.Consumer

class ModelListPoster<T>(private val liveData: MutableLiveData<Resource<List<SeriesDetail>>>) : Consumer<List<SeriesDetail>> {
    override fun accept(t: List<SeriesDetail>) = liveData.postValue(Resource.factory.success(t))

}
