/*
 * Downloads the device's library as a coroutine body: the items it can add and the targets it can
 * add them to. invoke makes a fresh instance through create and runs invokeSuspend. invokeSuspend
 * takes the key from ImageUrlUtils.deviceKey, sends one blocking POST through the shared DeviceApi
 * client, and parses the reply. Items are read first and targets second; items without an id or a
 * url are then dropped, and both lists go into a Library. Errors from the call or from parsing
 * propagate to the caller.
 */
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
    public final Object invoke(Object receiver, Object completion) {
        CoroutineScope scope = (CoroutineScope) receiver;
        return ((FetchLibrary) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FetchLibrary(this.api, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // Throws if the coroutine was resumed with a failure; on the first run the argument is
            // Unit.
            ResultKt.throwOnFailure(result);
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
                    JSONObject body = new JSONObject(responseBody.string());
                    ArrayList items = new ArrayList();
                    // optJSONArray gives null when items is missing or is not an array, and the
                    // item list then stays empty.
                    JSONArray itemsJson = body.optJSONArray("items");
                    if (itemsJson != null) {
                        int count = itemsJson.length();
                        for (int i = 0; i < count; i++) {
                            // getJSONObject throws when an element is not an object; the error
                            // closes the response and fails the whole fetch, not just that item.
                            JSONObject itemJson = itemsJson.getJSONObject(i);
                            // optString fills a missing field with "", so every LibraryItem field
                            // built here is a non-null string.
                            String id = itemJson.optString("id");
                            Intrinsics.checkNotNullExpressionValue(id, "optString(...)");
                            String name = itemJson.optString("name");
                            Intrinsics.checkNotNullExpressionValue(name, "optString(...)");
                            String url = itemJson.optString("url");
                            Intrinsics.checkNotNullExpressionValue(url, "optString(...)");
                            String logo = itemJson.optString("logo");
                            Intrinsics.checkNotNullExpressionValue(logo, "optString(...)");
                            String group = itemJson.optString("group");
                            Intrinsics.checkNotNullExpressionValue(group, "optString(...)");
                            items.add(new LibraryItem(id, name, url, logo, group));
                        }
                    }
                    // Targets are kept exactly as parsed; the id and url check below applies to
                    // items only.
                    ArrayList targets = new ArrayList();
                    JSONArray targetsJson = body.optJSONArray("targets");
                    if (targetsJson != null) {
                        int count = targetsJson.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject targetJson = targetsJson.getJSONObject(i);
                            String id = targetJson.optString("id");
                            Intrinsics.checkNotNullExpressionValue(id, "optString(...)");
                            String name = targetJson.optString("name");
                            Intrinsics.checkNotNullExpressionValue(name, "optString(...)");
                            targets.add(new LibraryTarget(id, name));
                        }
                    }
                    // Keep only items that have both an id and a url.
                    ArrayList validItems = new ArrayList();
                    for (Object item : items) {
                        LibraryItem libraryItem = (LibraryItem) item;
                        // Example: items [{id:"a",url:"u"}, {id:"",url:"u"}, {id:"b"}] keep only
                        // "a", because "", whitespace and a missing url all count as blank.
                        if (!StringsKt.isBlank(libraryItem.id) && !StringsKt.isBlank(libraryItem.url)) {
                            validItems.add(item);
                        }
                    }
                    // A reply with no items and no targets still gives a non-null Library of two
                    // empty lists, so a null return means only a blank key or a non-successful
                    // status.
                    library = new Library(validItems, targets);
                }
            } catch (Throwable e) {
                CloseableKt.closeFinally(response, e);
                throw e;
            }
            // The response is closed only after the body has been fully read and parsed; on an
            // error, closeFinally above has closed it instead.
            response.close();
            return library;
        } catch (Throwable e) {
            // Errors from execute, the body read or JSON parsing reach the coroutine's caller
            // unchanged.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
