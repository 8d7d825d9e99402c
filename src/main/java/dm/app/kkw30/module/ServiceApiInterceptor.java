/*
 * Sends each request to the host in Constants.Api when that value is not empty, keeping the
 * request's own path and query. It first logs the URL without its query string, then parses
 * Constants.Api into scheme, host and optional port and rebuilds the request URL from them.
 */
package dm.app.kkw30.module;

import android.util.Log;

import dm.app.kkw30.data.Constants;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ServiceApiInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // 查询参数含密码和 token，不写入日志
        Log.i("ApiUrl",chain.request().url().newBuilder().query(null).build().toString());
        Request request = chain.request();
        if (!Constants.Api.isEmpty()){
            String scheme = "http";
            String url = Constants.Api;
            if(url.endsWith("/")){
                url=url.substring(0,url.length()-1);
            }
            if(url.startsWith("https://")){
                url=url.replace("https://","");
                scheme = "https";
            }else if(url.startsWith("http://")){
                url=url.replace("http://","");
            }

            String[] array = url.split(":");
            int port=0;
            if(array.length>1){
                url = array[0];
                port=Integer.parseInt(array[1]);
            }
            if(url!=null&&!url.isEmpty()){
                HttpUrl.Builder builder = request.url().newBuilder();
                HttpUrl newUrl;
                if(port!=0)
                    newUrl = builder.host(url).scheme(scheme).port(port).build();
                else
                    newUrl = builder.host(url).scheme(scheme).build();
                request = request.newBuilder().url(newUrl).build();
            }
        }
        // When Constants.Api is empty the request goes on unchanged.
        return chain.proceed(request);
    }
}
