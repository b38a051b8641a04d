package app.repository

import app.network.ApiClient
import app.network.EpgService
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * One shared instance from a private constructor; invoke() builds the API with ApiClient.createApi() on every
 * call.
 */
class RepositoryProvider private constructor() : Lambda<EpgService>(0), Function0<EpgService> {
    override fun invoke(): EpgService = ApiClient.createApi()

    companion object {
        @JvmField
        val instance = RepositoryProvider()
    }
}
