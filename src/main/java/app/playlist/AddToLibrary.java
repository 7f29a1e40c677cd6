package app.playlist;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the server to add the given item ids to one target playlist. Returns the count added, or
 * null.
 */
public final class AddToLibrary extends F2.i implements L2.p_2 {
    public final DeviceApi api;
    public final List itemIds;
    public final String targetPlaylistId;

    public AddToLibrary(DeviceApi deviceApi, List list, String str, D2.d_2 continuation) {
        super(2, continuation);
        this.api = deviceApi;
        this.itemIds = list;
        this.targetPlaylistId = str;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        V2.t_2 scope = (V2.t_2) obj;
        return ((AddToLibrary) k((D2.d_2) obj2, scope)).l(A2.i.c);
    }

    @Override
    public final D2.d_2 k(D2.d_2 continuation, Object obj) {
        return new AddToLibrary(this.api, this.itemIds, this.targetPlaylistId, continuation);
    }

    @Override
    public final Object l(Object obj) {
        try {
            l3.d_2.h0(obj);
            DeviceApi deviceApi = this.api;
            Context context = deviceApi.context;
            SharedPreferences sharedPreferences = context.getSharedPreferences("obredex_tv", 0);
            String str = "";
            // The key is read straight from preferences. A null from getString is folded into ""
            // before the c0 check.
            String string = sharedPreferences.getString("device_key", "");
            if (string != null) {
                str = string;
            }
            // Without a usable key nothing is sent and the result is null.
            if (U2.g_2.c0(str)) {
                return null;
            }
            JSONArray jSONArray = new JSONArray();
            Iterator it = this.itemIds.iterator();
            // Ids keep their list order and are put in as given. An empty list still sends an
            // empty array.
            while (it.hasNext()) {
                jSONArray.put(it.next());
            }
            String json = new JSONObject().put("mac", l3.d_2.x(context)).put("device_key", str).put("item_ids", jSONArray)
                    .put("target_playlist_id", this.targetPlaylistId).toString();
            M2.h_2.d(json, "toString(...)");
            d3.v_2 requestBody = d3.b_2.c(json, deviceApi.jsonType);
            D1.b_2 builder = new D1.b_2();
            builder.h(deviceApi.baseUrl + "/library/add");
            builder.g("POST", requestBody);
            d3.u_2 request = builder.d();
            d3.x_2 response = deviceApi.client.b(request).f();
            Integer num = null;
            try {
                if (response.c()) {
                    E1.p_2 responseBody = response.n;
                    M2.h_2.b(responseBody);
                    // -1 stands for an absent count. Every negative value becomes null, so 0
                    // remains a real result: {"added":3} gives 3, {} gives null.
                    int added = new JSONObject(responseBody.l()).optInt("added", -1);
                    num = new Integer(added);
                    if (added < 0) {
                        num = null;
                    }
                }
            } catch (Throwable e) {
                android.support.v4.media.session.b_2.p(response, e);
                throw e;
            }
            response.close();
            return num;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
