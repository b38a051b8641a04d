package app.repository

import app.network.ApiClient
import app.network.EpgService
import kotlin.h0.d.l_2

/**
 * One shared instance from a private constructor; b() reads ApiClient.instance.client on every
 * call.
 */
class RepositoryProvider private constructor() : l_2<EpgService>(0), kotlin.h0.c.a<EpgService> {
    override fun b(): EpgService = ApiClient.instance.client

    companion object {
        @JvmField
        val instance = RepositoryProvider()
    }
}
