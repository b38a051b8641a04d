package app.network;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class ApiClient2 {

    public static final ApiClient2 instance;
    private static String baseUrl;

    private ApiClient2() {
    }

    static {
        instance = new ApiClient2();
        baseUrl = "http://epg.service.example/";
    }


    public final Retrofit createRetrofit() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.d(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.a(interceptor);
        // The resulting client is not passed to the Retrofit builder below
        httpClient.b();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.b(m.w.a.a.f());
        Retrofit retrofit = builder.build();
        return retrofit;
    }


}
