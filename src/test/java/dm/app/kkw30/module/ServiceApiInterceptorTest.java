package dm.app.kkw30.module;

import static org.junit.Assert.assertEquals;

import dm.app.kkw30.data.Constants;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceApiInterceptorTest {

    private String sentTo;

    /** The URL a request for the default API goes to when Constants.Api is api. */
    private String send(String api) throws IOException {
        Constants.Api = api;
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ServiceApiInterceptor()).addInterceptor(chain -> {
            sentTo = chain.request().url().toString();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create("", null)).build();
        }).build();
        client.newCall(new Request.Builder().url(Constants.DefaultApi + "/common/hall/getHallData?token=t").build()).execute();
        Constants.Api = "";
        return sentTo;
    }

    @Test
    public void hostSchemeAndPortComeFromTheApi() throws IOException {
        assertEquals("http://node1.example:8091/common/hall/getHallData?token=t", send("http://node1.example:8091"));
        assertEquals("https://node2.example:8443/common/hall/getHallData?token=t", send("https://node2.example:8443/"));
        assertEquals("http://node3.example/common/hall/getHallData?token=t", send("http://node3.example"));
        assertEquals("http://localhost:8000/common/hall/getHallData?token=t", send("localhost:8000"));
        assertEquals("https://www.game-api.example/common/hall/getHallData?token=t", send(""));
    }
}
