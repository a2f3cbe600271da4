package ok;

import com.valvavia.sly.android.http.ResponseItem;

/**
 * What a screen, popup or helper implements to take part in requests: the HTTP layer calls start
 * when a request is sent, end when it has come back, and error when it failed, each with the
 * request code the caller gave. (Java, so that implementers may override with or without nullable
 * types.)
 */
public interface BaseView {

    default void start(int requestCode) {
    }

    default void end(int requestCode) {
    }

    default void error(Throwable throwable, int requestCode) {
    }

    default boolean isLoadingEnable(int requestCode) {
        return true;
    }

    default <T> void handleResponse(ResponseItem<T> response, int requestCode) {
    }
}
