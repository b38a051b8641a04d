/*
 * Retrofit GET to a caller-supplied full URL, returning the unparsed response body.
 */
package app.network;

import okhttp3.ResponseBody;

import retrofit2.http.GET;

import retrofit2.Call;
import retrofit2.http.Url;

public interface UrlFetchService {
    @GET
    Call<ResponseBody> fetchUrl(@Url String url);
}
