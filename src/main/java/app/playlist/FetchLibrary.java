package app.playlist;

import android.content.Context;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts mac and device key to /library and builds a Library of items and targets. Returns null
 * when no key passes the isBlank check or when isSuccessful() is false.
 */
public final class FetchLibrary extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DeviceApi api;

    public FetchLibrary(DeviceApi deviceApi, Continuation continuation) {
        super(2, continuation);
        this.api = deviceApi;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((FetchLibrary) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchLibrary(this.api, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            DeviceApi deviceApi = this.api;
            Context context = deviceApi.context;
            String deviceKey = ImageUrlUtils.deviceKey(context);
            if (StringsKt.isBlank(deviceKey)) {
                return null;
            }
            String json = new JSONObject().put("mac", ImageUrlUtils.deviceId(context)).put("device_key", deviceKey).toString();
            Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
            RequestBody requestBody = RequestBody.create(json, deviceApi.jsonType);
            Request.Builder builder = new Request.Builder();
            builder.url(deviceApi.baseUrl + "/library");
            builder.method("POST", requestBody);
            Request request = builder.build();
            Response response = deviceApi.client.newCall(request).execute();
            Library library = null;
            try {
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    Intrinsics.checkNotNull(responseBody);
                    JSONObject jSONObject = new JSONObject(responseBody.string());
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
                            Intrinsics.checkNotNullExpressionValue(optString, "optString(...)");
                            String optString2 = jSONObject2.optString("name");
                            Intrinsics.checkNotNullExpressionValue(optString2, "optString(...)");
                            String optString3 = jSONObject2.optString("url");
                            Intrinsics.checkNotNullExpressionValue(optString3, "optString(...)");
                            String optString4 = jSONObject2.optString("logo");
                            Intrinsics.checkNotNullExpressionValue(optString4, "optString(...)");
                            String optString5 = jSONObject2.optString("group");
                            Intrinsics.checkNotNullExpressionValue(optString5, "optString(...)");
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
                            Intrinsics.checkNotNullExpressionValue(optString6, "optString(...)");
                            String optString7 = jSONObject3.optString("name");
                            Intrinsics.checkNotNullExpressionValue(optString7, "optString(...)");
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
                        if (!StringsKt.isBlank(libraryItem.id) && !StringsKt.isBlank(libraryItem.url)) {
                            arrayList3.add(obj2);
                        }
                    }
                    // An empty response object still yields a Library with two empty lists, not
                    // null.
                    library = new Library(arrayList3, arrayList2);
                }
            } catch (Throwable e) {
                CloseableKt.closeFinally(response, e);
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
