package app.repository

import androidx.lifecycle.u
import app.common.resource.Resource
import g.b.p.c_2

class ObjectListPoster<T>(private val liveData: u<Resource<List<Any>>>) : c_2<List<Any>> {
    /**
     * Every list is posted as success unchanged, including an empty one.
     */
    override fun a(t: List<Any>) = liveData.i(Resource.factory.success(t))
}
