package push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the push service's client (no push server can be had here): registering gives
 * the device an id, kept on the device, and the alias the app sets is recorded; no message is
 * ever pushed.
 */
public class PushService {

    private final SharedPreferences store;

    private PushService(Context context) {
        store = context.getApplicationContext().getSharedPreferences("push_service", Context.MODE_PRIVATE);
    }

    public static PushService getInstance(Context context) {
        return new PushService(context);
    }

    /**
     * Registers the device once; later calls give the same id.
     */
    public String register() {
        String id = store.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            store.edit().putString("device_id", id).commit();
        }
        return id;
    }

    public String getDeviceId() {
        return store.getString("device_id", "");
    }

    public void setAlias(String alias) {
        store.edit().putString("alias", alias).commit();
    }

    public String getAlias() {
        return store.getString("alias", "");
    }
}
