package api;

import app.config.ApiConfig;
import app.http.ApiResponse;

import io.reactivex.Observable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

import stream.Flow;

/**
 * Builds the Retrofit services over one OkHttp client. A service method returning
 * Flow&lt;ApiResponse&gt; runs its call when the Flow is subscribed, and yields the parsed answer
 * (or an HttpException for a non-2xx status).
 */
public class ApiFactory {
    private static volatile ApiFactory instance;
    private final Retrofit retrofit;

    private ApiFactory() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(ApiConfig.baseUrl + "/")
                .client(client)
                .addCallAdapterFactory(new FlowCallAdapterFactory())
                .build();
    }

    public static ApiFactory getInstance() {
        if (instance == null) {
            synchronized (ApiFactory.class) {
                if (instance == null) {
                    instance = new ApiFactory();
                }
            }
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    private static class FlowCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != Flow.class) {
                return null;
            }
            return new CallAdapter<ResponseBody, Flow<ApiResponse>>() {
                @Override
                public Type responseType() {
                    return ResponseBody.class;
                }

                @Override
                public Flow<ApiResponse> adapt(Call<ResponseBody> call) {
                    // Each subscription runs its own copy of the call.
                    return new Flow<>(Observable.fromCallable(() -> read(call.clone().execute())));
                }
            };
        }

        private static ApiResponse read(Response<ResponseBody> response) throws Exception {
            if (!response.isSuccessful()) {
                throw new HttpException(response);
            }
            ResponseBody body = response.body();
            return new ApiResponse(body == null ? null : body.string());
        }
    }
}
