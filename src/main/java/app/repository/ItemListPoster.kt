package app.repository

import androidx.lifecycle.u
import app.common.resource.Resource
import app.movies.model.vod.VodDetail
import g.b.p.c_2

class ItemListPoster<T>(private val liveData: u<Resource<List<VodDetail>>>) : c_2<List<VodDetail>> {
    /**
     * The list is wrapped as success as received; empty lists included.
     */
    override fun a(t: List<VodDetail>) = liveData.i(Resource.factory.success(t))
}
