package sdk.callback;

import android.os.Bundle;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Reads a gateway answer (already Base64-decoded) as JSON and hands on its "code" and "msg" in a
 * Bundle, with the whole object. A failed call or an unreadable body comes as code -1 with the
 * error text as msg.
 */
public abstract class BundleCallback implements Callback {

    public abstract void onResult(Bundle param, JSONObject data);

    @Override
    public void onFailure(Call call, IOException e) {
        fail(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        JSONObject data;
        try {
            data = new JSONObject(response.body().string());
        } catch (Exception e) {
            fail(e);
            return;
        } finally {
            response.close();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("code", data.optInt("code", -1));
        bundle.putString("msg", data.optString("msg"));
        onResult(bundle, data);
    }

    private void fail(Exception e) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", -1);
        bundle.putString("msg", e.toString());
        onResult(bundle, new JSONObject());
    }
}
