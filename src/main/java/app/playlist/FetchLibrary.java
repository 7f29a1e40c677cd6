package app.playlist;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts mac and device key to /library and builds a Library of items and targets. Returns null
 * when no key passes c0 or when c() is false.
 */
public final class FetchLibrary extends F2.i implements L2.p_2 {
    public final DeviceApi api;

    public FetchLibrary(DeviceApi deviceApi, D2.d_2 continuation) {
        super(2, continuation);
        this.api = deviceApi;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        V2.t_2 scope = (V2.t_2) obj;
        return ((FetchLibrary) k((D2.d_2) obj2, scope)).l(A2.i.c);
    }

    @Override
    public final D2.d_2 k(D2.d_2 continuation, Object obj) {
        return new FetchLibrary(this.api, continuation);
    }

    @Override
    public final Object l(Object obj) {
        try {
            l3.d_2.h0(obj);
            DeviceApi deviceApi = this.api;
            Context context = deviceApi.context;
            String deviceKey = l3.d_2.y(context);
            if (U2.g_2.c0(deviceKey)) {
                return null;
            }
            String json = new JSONObject().put("mac", l3.d_2.x(context)).put("device_key", deviceKey).toString();
            M2.h_2.d(json, "toString(...)");
            d3.v_2 requestBody = d3.b_2.c(json, deviceApi.jsonType);
            D1.b_2 builder = new D1.b_2();
            builder.h(deviceApi.baseUrl + "/library");
            builder.g("POST", requestBody);
            d3.u_2 request = builder.d();
            d3.x_2 response = deviceApi.client.b(request).f();
            Library library = null;
            try {
                if (response.c()) {
                    E1.p_2 responseBody = response.n;
                    M2.h_2.b(responseBody);
                    JSONObject jSONObject = new JSONObject(responseBody.l());
                    ArrayList arrayList = new ArrayList();
                    // A missing "items" or "targets" array gives an empty list, not an error.
                    JSONArray optJSONArray = jSONObject.optJSONArray("items");
                    if (optJSONArray != null) {
                        int count = optJSONArray.length();
                        for (int i = 0; i < count; i++) {
                            // getJSONObject throws for an element that is not an object, which
                            // fails the whole fetch instead of skipping that element.
                            JSONObject jSONObject2 = optJSONArray.getJSONObject(i);
                            // optString gives "" for absent fields, so no LibraryItem field is
                            // null. That is what the id and url filter below tests against.
                            String optString = jSONObject2.optString("id");
                            M2.h_2.d(optString, "optString(...)");
                            String optString2 = jSONObject2.optString("name");
                            M2.h_2.d(optString2, "optString(...)");
                            String optString3 = jSONObject2.optString("url");
                            M2.h_2.d(optString3, "optString(...)");
                            String optString4 = jSONObject2.optString("logo");
                            M2.h_2.d(optString4, "optString(...)");
                            String optString5 = jSONObject2.optString("group");
                            M2.h_2.d(optString5, "optString(...)");
                            arrayList.add(new LibraryItem(optString, optString2, optString3, optString4, optString5));
                        }
                    }
                    ArrayList arrayList2 = new ArrayList();
                    JSONArray optJSONArray2 = jSONObject.optJSONArray("targets");
                    if (optJSONArray2 != null) {
                        int count = optJSONArray2.length();
                        for (int i = 0; i < count; i++) {
                            // Same element rule as for items: a non-object entry fails the fetch.
                            JSONObject jSONObject3 = optJSONArray2.getJSONObject(i);
                            String optString6 = jSONObject3.optString("id");
                            M2.h_2.d(optString6, "optString(...)");
                            String optString7 = jSONObject3.optString("name");
                            M2.h_2.d(optString7, "optString(...)");
                            // Targets are kept unfiltered, even when the id or name is empty.
                            arrayList2.add(new LibraryTarget(optString6, optString7));
                        }
                    }
                    // Keep only items that have both an id and a url.
                    ArrayList arrayList3 = new ArrayList();
                    // Filtering runs after parsing and keeps order. Items [a, b without url, c]
                    // become [a, c].
                    for (Object obj2 : arrayList) {
                        LibraryItem libraryItem = (LibraryItem) obj2;
                        if (!U2.g_2.c0(libraryItem.id) && !U2.g_2.c0(libraryItem.url)) {
                            arrayList3.add(obj2);
                        }
                    }
                    // An empty response object still yields a Library with two empty lists, not
                    // null.
                    library = new Library(arrayList3, arrayList2);
                }
            } catch (Throwable e) {
                android.support.v4.media.session.b_2.p(response, e);
                throw e;
            }
            response.close();
            return library;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
