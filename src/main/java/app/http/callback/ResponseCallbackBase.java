package app.http.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.valvavia.sly.android.exception.ApiException;
import com.valvavia.sly.android.http.ResponseItem;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

import ok.BaseView;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Java half of {@link ResponseCallback}: its members are declared here so that the callbacks may
 * override them with or without nullable types. The answer is parsed with Gson into the type the
 * subclass names; an envelope with a non-zero errcode becomes an {@link ApiException}.
 */
public abstract class ResponseCallbackBase<T> implements Callback<ResponseBody> {
    private static final String TAG = "ResponseCallback";
    private static final Gson GSON = new Gson();

    // The view that asked, and its request code. The callbacks read them under several names.
    protected final BaseView view;
    protected final BaseView baseView;
    protected final BaseView target;
    protected final BaseView owner;
    protected final int requestCode;
    protected final int code;
    protected final int position;

    protected ResponseCallbackBase(BaseView view, int requestCode) {
        this.view = view;
        this.baseView = view;
        this.target = view;
        this.owner = view;
        this.requestCode = requestCode;
        this.code = requestCode;
        this.position = requestCode;
    }

    /** Called by HttpClient when the request is sent. */
    public void onRequestStart() {
        if (view != null) view.start(requestCode);
    }

    public void onSuccess(T response, BaseView view) {
    }

    /** Called instead when the callback names the data type rather than the envelope. */
    public void onSuccess(ResponseItem<T> response) {
    }

    public String convertResponse(String response) {
        return response;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (gone()) return;
        if (view != null) view.end(requestCode);
        if (!response.isSuccessful()) {
            onFailure(call, new ApiException(response.code(), response.message()));
            return;
        }
        ResponseBody body = response.body();
        String text = null;
        try {
            text = convertResponse(body == null ? "" : body.string());
            Type type = responseType();
            boolean envelope = TypeToken.get(type).getRawType() == ResponseItem.class;
            Type parseType = envelope ? type : TypeToken.getParameterized(ResponseItem.class, type).getType();
            // A ResponseItem<*> keeps its data as the JSON tree (a JsonObject), as the screens that read it expect.
            if (envelope && type instanceof ParameterizedType && ((ParameterizedType) type).getActualTypeArguments()[0] instanceof WildcardType) parseType = TypeToken.getParameterized(ResponseItem.class, JsonElement.class).getType();
            // A null data (Gson refuses a JSON null for a JsonObject field) is left out: the item's data stays null.
            JsonElement tree = JsonParser.parseString(text);
            if (tree.isJsonObject() && tree.getAsJsonObject().get("data") instanceof JsonNull) tree.getAsJsonObject().remove("data");
            ResponseItem<?> item = GSON.fromJson(tree, parseType);
            if (item == null) {
                onFailure(call, new ApiException(-1, "empty response"));
            } else if (!item.isSuccess()) {
                onFailure(call, new ApiException(item.getErrcode(), item.getErrmsg(),
                        item.getData() == null ? null : item.getData() instanceof String ? (String) item.getData() : GSON.toJson(item.getData())));
            } else if (envelope) {
                @SuppressWarnings("unchecked") T result = (T) item;
                onSuccess(result, view);
            } else {
                @SuppressWarnings("unchecked") ResponseItem<T> result = (ResponseItem<T>) item;
                onSuccess(result);
            }
        } catch (IOException | JsonParseException e) {
            onFailure(call, refusal(text, e));
        }
    }

    /** An error envelope whose data does not fit the callback's type still carries the server's errcode, errmsg and data. */
    private static Throwable refusal(String text, Exception e) {
        try {
            ResponseItem<?> head = GSON.fromJson(text, TypeToken.getParameterized(ResponseItem.class, Object.class).getType());
            if (head != null && !head.isSuccess()) return new ApiException(head.getErrcode(), head.getErrmsg(),
                    head.getData() == null ? null : head.getData() instanceof String ? (String) head.getData() : GSON.toJson(head.getData()));
        } catch (RuntimeException ignored) {
            // not an envelope at all
        }
        return e;
    }

    /** A fragment that has left its screen (no activity any more) hears no answer. */
    private boolean gone() {
        return view instanceof androidx.fragment.app.Fragment && ((androidx.fragment.app.Fragment) view).getActivity() == null;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.w(TAG, "request " + requestCode + " failed", t);
        if (view != null) view.error(t, requestCode);
    }

    /** The type argument the concrete callback gives to ResponseCallback. */
    private Type responseType() {
        for (Class<?> cls = getClass(); cls != null && cls != ResponseCallbackBase.class; cls = cls.getSuperclass()) {
            if (cls.getSuperclass() == ResponseCallback.class || cls.getSuperclass() == ResponseCallbackBase.class) {
                Type sup = cls.getGenericSuperclass();
                if (sup instanceof ParameterizedType) return ((ParameterizedType) sup).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
