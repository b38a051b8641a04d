package app.repository

import androidx.lifecycle.u
import app.common.resource.Resource
import app.series.SeriesDetail
import g.b.p.c_2

class ModelListPoster<T>(private val liveData: u<Resource<List<SeriesDetail>>>) : c_2<List<SeriesDetail>> {
    /**
     * Each list, even an empty one, becomes a success Resource.
     */
    override fun a(t: List<SeriesDetail>) = liveData.i(Resource.factory.success(t))

}
