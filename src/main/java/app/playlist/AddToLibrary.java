/*
 * Posts a list of item ids and a target playlist id to the device API's /library/add endpoint as a
 * coroutine body, and returns how many items the server reports as added. invoke builds a fresh
 * instance through create, which copies the api, the id list and the target id, then runs
 * invokeSuspend with Unit. invokeSuspend reads the stored device key and returns null when it is
 * blank. Otherwise it sends one blocking POST through the shared DeviceApi client and parses the
 * reply. The result is an Integer or null, and errors from the request or JSON parsing propagate
 * to the caller.
 */
package app.playlist;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.List;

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

public final class AddToLibrary extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DeviceApi api;
    public final List itemIds;
    public final String targetPlaylistId;

    public AddToLibrary(DeviceApi api, List itemIds, String targetPlaylistId, Continuation continuation) {
        super(2, continuation);
        this.api = api;
        this.itemIds = itemIds;
        this.targetPlaylistId = targetPlaylistId;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        CoroutineScope scope = (CoroutineScope) receiver;
        return ((AddToLibrary) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AddToLibrary(this.api, this.itemIds, this.targetPlaylistId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // Rethrows if the coroutine was resumed with a failure; on the first run the argument
            // is Unit, so it passes.
            ResultKt.throwOnFailure(result);
            DeviceApi deviceApi = this.api;
            Context context = deviceApi.context;
            SharedPreferences sharedPreferences = context.getSharedPreferences("obredex_tv", 0);
            String str = "";
            // The key is read straight from preferences. A null from getString is folded into ""
            // before the isBlank check.
            String string = sharedPreferences.getString("device_key", "");
            if (string != null) {
                str = string;
            }
            if (StringsKt.isBlank(str)) {
                return null;
            }
            // Each element of itemIds is put as it is, so the JSON array keeps the list's order
            // and duplicates; an empty list still sends an empty item_ids array.
            JSONArray itemIdsJson = new JSONArray();
            Iterator it = this.itemIds.iterator();
            while (it.hasNext()) {
                itemIdsJson.put(it.next());
            }
            String json = new JSONObject().put("mac", ImageUrlUtils.deviceId(context)).put("device_key", str).put("item_ids", itemIdsJson)
                    .put("target_playlist_id", this.targetPlaylistId).toString();
            Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
            RequestBody requestBody = RequestBody.create(json, deviceApi.jsonType);
            Request.Builder builder = new Request.Builder();
            builder.url(deviceApi.baseUrl + "/library/add");
            builder.method("POST", requestBody);
            Request request = builder.build();
            Response response = deviceApi.client.newCall(request).execute();
            Integer addedCount = null;
            try {
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    Intrinsics.checkNotNull(responseBody);
                    // A missing or non-numeric "added" gives -1, and any negative count becomes
                    // null: {"added":3} returns 3, {"added":0} returns 0, and {} returns null.
                    int added = new JSONObject(responseBody.string()).optInt("added", -1);
                    addedCount = new Integer(added);
                    if (added < 0) {
                        addedCount = null;
                    }
                }
            } catch (Throwable e) {
                CloseableKt.closeFinally(response, e);
                throw e;
            }
            // A non-successful status skips the body and leaves the result null; on a normal pass
            // the response is closed here.
            response.close();
            return addedCount;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
