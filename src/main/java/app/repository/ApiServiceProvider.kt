package app.repository

import app.network.ApiClient
import app.network.ApiService
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * One shared instance from a private constructor; invoke() builds the API with ApiClient.createApi() on every
 * call.
 */
class ApiServiceProvider private constructor() : Lambda<ApiService>(0), Function0<ApiService> {
    override fun invoke(): ApiService = ApiClient.createApi()

    companion object {
        @JvmField
        val instance = ApiServiceProvider()
    }
}
