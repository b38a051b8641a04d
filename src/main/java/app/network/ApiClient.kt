/*
 * Builds the Retrofit ApiService used for network calls on top of one shared OkHttpClient, created
 * once when the companion object loads. createApi wires that client to Jackson for JSON conversion
 * and to an RxJava 2 call adapter. It reads the base URL from a system property, with a fallback.
 * Each createApi call builds a new Retrofit instance, but all of them share the same client,
 * connection pool and logging.
 */
package app.network

import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.jetbrains.anko.AnkoLogger
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class ApiClient : AnkoLogger {
    companion object ApiFactory {
        /**
         * Initialised with the companion object, so a failure inside createClient surfaces there
         * as a RuntimeException.
         */
        private val okHttpClient: OkHttpClient = createClient()

        fun createApi(): ApiService {
            val retrofit = Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(JacksonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    // the setting rediptv.api.url points the app at another server (e.g. the stand-in in stubs/)
                    .baseUrl(System.getProperty("rediptv.api.url", "https://api.media.example"))
                    .build()
            return retrofit.create(ApiService::class.java)
        }

        val client: OkHttpClient
            get() = okHttpClient

        fun createClient(): OkHttpClient {
            try {
                // Certificates are checked against the platform's default trust store
                val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                // A null KeyStore makes the factory load the platform's default trusted
                // certificates.
                trustManagerFactory.init(null as KeyStore?)
                val trustManager = trustManagerFactory.trustManagers[0] as X509TrustManager
                val trustManagers = arrayOf<TrustManager>(trustManager)
                val sslContext = SSLContext.getInstance("SSL")
                sslContext.init(null, trustManagers, SecureRandom())
                val sslSocketFactory = sslContext.socketFactory
                val builder: OkHttpClient.Builder = OkHttpClient.Builder()
                builder.sslSocketFactory(sslSocketFactory, trustManager)
                val logging: HttpLoggingInterceptor = HttpLoggingInterceptor()
                // HEADERS logs request and response lines with their headers, but not bodies.
                logging.level = HttpLoggingInterceptor.Level.HEADERS
                builder.addInterceptor(logging)
                return builder.build()
            } catch (e: Exception) {
                // Any setup exception is wrapped unchecked, so callers never see checked security
                // exceptions.
                throw RuntimeException(e)
            }
        }
    }
}
