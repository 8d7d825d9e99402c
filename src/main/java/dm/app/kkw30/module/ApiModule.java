/*
 * Builds the Retrofit client behind ApiService. Each getUserService call goes through getRetrofit,
 * which makes a new OkHttpClient and Retrofit instance. Requests first pass ServiceApiInterceptor,
 * which can move them to another host, and then a logger that prints full request and response
 * bodies after maskSecrets hides passwords and tokens. Gson turns JSON bodies into the response
 * classes.
 */
package dm.app.kkw30.module;

import dm.app.kkw30.data.Constants;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiModule {

    private static final Pattern SECRET_QUERY_PARAM = Pattern.compile(
            "([?&](?:password|oldPassword|newPassword|newPassword2|token)=)[^&\\s]*");
    private static final Pattern SECRET_JSON_FIELD = Pattern.compile(
            "(\"token\"\\s*:\\s*)(\"[^\"]*\"|[^,}\\s]+)");

    /**
     * Replaces password and token values with ***, so "?page=1&token=ab12" becomes
     * "?page=1&token=***" and "token": "ab12" becomes "token": "***". A null message is returned
     * as null.
     */
    private static String maskSecrets(String message) {
        if (message == null) {
            return null;
        }
        String masked = SECRET_QUERY_PARAM.matcher(message).replaceAll("$1***");
        return SECRET_JSON_FIELD.matcher(masked).replaceAll("$1\"***\"");
    }

    private static Retrofit getRetrofit() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                HttpLoggingInterceptor.Logger.DEFAULT.log(maskSecrets(message));
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The Access-Token header value is hidden in logs, since the message masking only covers
        // query values and JSON token fields.
        loggingInterceptor.redactHeader("Access-Token");
        ServiceApiInterceptor apiInterceptor = new ServiceApiInterceptor();
        // Interceptors run in the order added, so the logger sees the URL after
        // ServiceApiInterceptor has rewritten it.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(apiInterceptor)
                .connectTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor); //日志,所有的请求响应度看到
        OkHttpClient client = builder.build();
        return new Retrofit.Builder()
                .baseUrl(Constants.DefaultApi)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }

    public static ApiService getUserService() {
        return getRetrofit().create(ApiService.class);
    }

}
