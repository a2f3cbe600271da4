// Stand-in for Matisse (com.zhihu.matisse, not served by the registry): forResult() opens the system image picker for
// the request code; obtainResult()/obtainPathResult() read the picked items from the result Intent, in Matisse's own
// extras when present, otherwise from the picker's data/clip data.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.Toast;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    final Activity activity;
    /** The app context and the rules of the pick last started, applied when its result is read. */
    static Context appContext;
    static List<Filter> lastFilters = new ArrayList<>();
    static int lastMaxSelectable = Integer.MAX_VALUE;

    private Matisse(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    public static List<Uri> obtainResult(Intent data) {
        ArrayList<Uri> given = data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        // Matisse returns just this extra; here a missing extra falls back to the system picker's
        // clip data or data uri, then applies the last pick's count limit and filters and toasts
        // each rejection's message, checks Matisse makes in its own picker.
        if (given != null) return given;
        List<Uri> picked = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) picked.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
        List<Uri> uris = new ArrayList<>();
        for (Uri uri : picked) {
            if (uris.size() >= lastMaxSelectable) break;
            IncapableCause cause = check(uri);
            if (cause == null) uris.add(uri);
            else if (appContext != null) Toast.makeText(appContext, cause.message, Toast.LENGTH_SHORT).show();
        }
        return uris;
    }

    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> given = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        // Matisse returns just this extra; here paths are looked up from the uris, and any uri
        // without a media-store path is dropped.
        if (given != null) return given;
        return toPaths(appContext, obtainResult(data));
    }

    private static IncapableCause check(Uri uri) {
        if (appContext == null || lastFilters.isEmpty()) return null;
        String mime = appContext.getContentResolver().getType(uri);
        long size = 0;
        try (Cursor c = appContext.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (c != null && c.moveToFirst()) size = c.getLong(0);
        } catch (RuntimeException ignored) {
            if ("file".equals(uri.getScheme()) && uri.getPath() != null) size = new java.io.File(uri.getPath()).length();
        }
        Item item = new Item(uri, mime, size);
        for (Filter filter : lastFilters) {
            IncapableCause cause = filter.filter(appContext, item);
            if (cause != null) return cause;
        }
        return null;
    }

    /** File paths for the picked uris (content uris are looked up in the media store). */
    static ArrayList<String> toPaths(Context context, List<Uri> uris) {
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if ("file".equals(uri.getScheme())) {
                paths.add(uri.getPath());
                continue;
            }
            if (context == null) continue;
            try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (c != null && c.moveToFirst() && c.getString(0) != null) paths.add(c.getString(0));
            } catch (RuntimeException ignored) {
                // not a media store uri
            }
        }
        return paths;
    }
}
