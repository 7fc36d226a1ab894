/*
 * connect cancels any earlier stream, then opens a POST with the given params plus stream=1. Each
 * non-blank line of the response goes to the callback on an OkHttp worker thread. Whether the call
 * fails or its body ends, reopen waits 5 s on the main thread and opens again. This happens only
 * while connected, and only if the ended call is still the current one, so a replaced call can't
 * start a second stream. Every change to call and connected is synchronized on the instance.
 */
package product.clicklabs.jugnoo.home;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import product.clicklabs.jugnoo.config.Config;

/**
 * The driver's location as a stream: the server's driver-location endpoint answers with one JSON
 * object a line while the connection stays open. When the stream ends it is opened again after a
 * few seconds, with the callback's parameters as they are then, until disconnect.
 */
public class StreamClient {

    public interface LocationStreamCallback {
        void onLocationUpdate(String jsonPayload);

        HashMap<String, String> getParams();
    }

    /**
     * A read timeout of 0 disables it, so a quiet stream between updates is not cut off.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Call call;
    private boolean connected;

    public synchronized void connect(HashMap<String, String> params, LocationStreamCallback callback) {
        disconnect();
        // Set after disconnect, which clears it.
        connected = true;
        open(params, callback);
    }

    private synchronized void open(Map<String, String> params, final LocationStreamCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are sent as empty strings rather than passed to the form builder.
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        body.add("stream", "1");
        call = client.newCall(new Request.Builder().url(Config.getServerUrl() + "/v2/get_driver_current_location").post(body.build()).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call ended, IOException e) {
                reopen(ended, callback);
            }

            @Override
            public void onResponse(Call ended, Response response) {
                // readLine blocks until a full line or the end of the body. A cancel from
                // disconnect ends the read with an IOException, which is caught here.
                try (BufferedReader reader = new BufferedReader(response.body().charStream())) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().isEmpty()) {
                            callback.onLocationUpdate(line);
                        }
                    }
                } catch (IOException ignored) {
                }
                // Reached after a normal end of the body and after a read error alike.
                reopen(ended, callback);
            }
        });
    }

    private synchronized void reopen(final Call ended, final LocationStreamCallback callback) {
        // For example, after disconnect call is null, so no ended call matches and nothing is
        // scheduled.
        if (connected && ended == call) {
            handler.postDelayed(() -> {
                synchronized (StreamClient.this) {
                    // Checked again after the 5 s wait, since connect or disconnect may have run
                    // meanwhile. The params are taken fresh from the callback.
                    if (connected && ended == call) {
                        open(callback.getParams(), callback);
                    }
                }
            }, 5000);
        }
    }

    public synchronized void disconnect() {
        connected = false;
        if (call != null) {
            // Cancelling ends a pending read. Because call is then null, that call's reopen does
            // nothing.
            call.cancel();
            call = null;
        }
    }
}
