package provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetor.imageviewer.view.DialogView;

import info.ItemInfo;

/** The extra last page of the viewer ("more"), with its hints while the user swipes onto it. */
public interface ItemViewProvider {
    View onCreate();

    String getSlideHint();

    String getReleaseHint();

    void bindDialog(DialogView dialogView, ItemInfo item);

    TextView getMoreTextView();

    ImageView getMoreImageView();
}
