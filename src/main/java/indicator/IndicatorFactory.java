package indicator;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import info.ItemInfo;

/** Makes the page indicator of the viewer for its pager. */
public interface IndicatorFactory {
    View create(Context context, ViewPager viewPager, ItemInfo config);
}
