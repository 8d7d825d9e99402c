/*
 * Command-line check that requests each listed server once in turn, times every successful
 * response and prints the fastest. Failed status codes and connection errors are printed and kept
 * out of the timing map, so a server that fails is never picked.
 */
package dm.app.kkw30.view;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ServerSpeedTest {
    public static void main(String[] args) {
        OkHttpClient client = new OkHttpClient();
        String[] urls = {"http://node1.example:8091", "http://node2.example:8000", "http://node3.example:8000"};
        Map<String, Long> responseTimes = new HashMap<>();

        // 遍历每个 URL 进行请求并记录响应时间
        for (String url : urls) {
            long startTime = System.nanoTime();  // 记录开始时间
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            // Requests run one after another, so each timing covers its own connection and
            // response only. The response is closed after each, so its connection is given back.
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    // Integer division drops the remainder, so 1,999,999 ns becomes 1 ms; the
                    // measured time also includes building the request.
                    long duration = (System.nanoTime() - startTime) / 1_000_000; // 转换为毫秒
                    responseTimes.put(url, duration);
                } else {
                    System.out.println("Request to " + url + " failed with code: " + response.code());
                }
            } catch (IOException e) {
                System.out.println("Error connecting to " + url + ": " + e.getMessage());
            }
        }

        // 寻找响应最快的 URL
        String fastestUrl = null;
        long minDuration = Long.MAX_VALUE;
        for (Map.Entry<String, Long> entry : responseTimes.entrySet()) {
            // Strict less-than keeps the first of equal times, and HashMap iteration order is
            // unspecified, so a tie may go to any of the tied URLs.
            if (entry.getValue() < minDuration) {
                minDuration = entry.getValue();
                fastestUrl = entry.getKey();
            }
        }

        // fastestUrl stays null only when the map is empty, that is, when no server answered
        // successfully.
        if (fastestUrl != null) {
            System.out.println("Fastest server: " + fastestUrl + ", Response time: " + minDuration + " ms");
        } else {
            System.out.println("No servers responded successfully.");
        }
    }
}
