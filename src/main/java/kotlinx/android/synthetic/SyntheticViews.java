package kotlinx.android.synthetic;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * View lookup behind the checked-in synthetic view properties of fragments. It returns null while
 * the fragment has no view, and being Java its result reaches Kotlin as a platform type, so the
 * callers may use the property both with and without safe calls.
 */
public final class SyntheticViews {
  private SyntheticViews() {
  }

  public static <T extends View> T find(Fragment fragment, int id) {
    View view = fragment.getView();
    return view == null ? null : view.<T>findViewById(id);
  }

  /** The same lookup for activities, so their synthetic properties are platform types too. */
  public static <T extends View> T find(Activity activity, int id) {
    return activity.<T>findViewById(id);
  }
}
