package api;

import app.http.ApiResponse;

import content.RequestContent;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Url;

import stream.Flow;

/**
 * The app's HTTP calls; every one takes the full, already signed URL.
 */
public interface ApiService {

    @GET
    Flow<ApiResponse> getData(@Url String url);

    @GET
    Flow<ApiResponse> getWithHeaders(@HeaderMap Map<String, Object> headers, @Url String url);

    @DELETE
    Flow<ApiResponse> delete(@Url String url);

    @POST
    Flow<ApiResponse> post(@Url String url, @Body RequestContent body);

    @PUT
    Flow<ApiResponse> put(@Url String url, @Body RequestContent body);

    @Multipart
    @POST
    Flow<ApiResponse> upload(@Url String url, @Part("data") RequestContent body, @Part MultipartBody.Part file);

    @Multipart
    @POST
    Flow<ApiResponse> uploadFiles(@Url String url, @Part("data") RequestContent body, @Part List<MultipartBody.Part> files);
}
