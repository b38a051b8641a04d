package app.network;

import j.d0;

import m.x.d_2;

import retrofit2.Call;
import retrofit2.http.Url;

public interface UrlFetchService {
    @d_2
    Call<d0> fetchUrl(@Url String url);
}
