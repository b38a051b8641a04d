/*
 * Builds a Retrofit instance for the EPG host stored in baseUrl, decoding response bodies with
 * Jackson. A single shared instance is created in the static initializer, and each createRetrofit
 * call builds a new Retrofit.
 */
package app.network;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public final class EpgClient {

    public static final EpgClient instance;
    private static String baseUrl;

    private EpgClient() {
    }

    static {
        instance = new EpgClient();
        baseUrl = "http://epg.service.example/";
    }


    public final Retrofit createRetrofit() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(interceptor);
        // The resulting client is not passed to the Retrofit builder below
        httpClient.build();

        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit's builder rejects a base URL whose path does not end in a slash, so baseUrl
        // must keep its trailing slash.
        builder.baseUrl(baseUrl);
        builder.addConverterFactory(JacksonConverterFactory.create());
        return builder.build();
    }


}
