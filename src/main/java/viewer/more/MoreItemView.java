/*
 * Builds the "more" view shown after sliding past the last item: a horizontal layout holding an
 * arrow image and a narrow text label. onCreate creates the views once and keeps them in public
 * fields. Because of that, getMoreTextView and getMoreImageView return null until onCreate has
 * run. The slide and release hints are fixed strings, and bindDialog passes the item's detail to
 * the dialog.
 */
package viewer.more;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltetor.imageviewer.R;
import com.soltetor.imageviewer.view.DialogView;

import info.ItemInfo;
import provider.ItemViewProvider;

/**
 * (1)滑动到最后一条时的动画视图：更多
 * (2)在TextView上添加了img
 */
public class MoreItemView implements ItemViewProvider {


    public Context context;
    // (1)更多的整体布局 linearLayout
    public LinearLayout moreLayout = null;
    // TextView
    public TextView moreText;
    // ImageView
    public ImageView moreImage;


    public MoreItemView(Context context){
        this.context = context;
    }

    @Override
    public View onCreate() {
        // 如果为空，就新建
        if(moreLayout == null) {
            moreLayout = new LinearLayout(context);
            moreLayout.setId(R.id.more_layout);
            moreLayout.setOrientation(LinearLayout.HORIZONTAL);
            // These params are applied to the inner moreViewLayout when it is added below, not to
            // moreLayout. moreLayout's own params are set by whatever parent it is added to.
            LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            // (1)整体布局里边的Layout
            LinearLayout moreViewLayout = new LinearLayout(context);
            moreViewLayout.setOrientation(LinearLayout.HORIZONTAL);
            // setPadding and setMargins take raw pixels, not dp. The 5-pixel gaps here therefore
            // look smaller on denser screens.
            moreViewLayout.setPadding(5, 0, 0 ,0);
            moreLayout.addView(moreViewLayout, moreParams);


            // (2)图片布局参数
            LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            imgParam.gravity = Gravity.CENTER_VERTICAL;
            // (2)图片控件
            moreImage = new ImageView(context);
            moreImage.setId(R.id.more_image);
            moreImage.setImageResource(R.drawable.ic_more_arrow);
            moreViewLayout.addView(moreImage , imgParam);


            // (3)文字布局参数
            LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textParam.gravity = Gravity.CENTER_VERTICAL;
            textParam.setMargins(5, 0, 0, 0);

            // (3)文字控件
            moreText = new TextView(context);
            moreText.setId(R.id.more_text);
            moreText.setText(getSlideHint());
            moreText.setTextColor(Color.WHITE);
            // Setting both the maximum and the preferred width to one em keeps the label about one
            // character wide. The hint text then wraps into a vertical column beside the arrow.
            moreText.setMaxEms(1);
            moreText.setEms(1);
            moreViewLayout.addView(moreText , textParam);
        }
        // Calls after the first return this same cached layout without rebuilding it. The text set
        // from getSlideHint is therefore applied only once.
        return moreLayout;
    }

    // getter
    @Override
    public String getSlideHint() {
        return "继续滑动跳到详情";
    }

    @Override
    public String getReleaseHint() {
        return "松开跳到详情";
    }


    @Override
    public void bindDialog(DialogView dialogView, ItemInfo item) {
        // Only item.detail is forwarded to the dialog. A null item throws a NullPointerException
        // here.
        dialogView.leaveForDetail(item.detail);
    }

    // 下面加上获取TextView和ImageView，就可以改变图标和布局进行自定义
    @Override
    public TextView getMoreTextView() {
        return moreText;
    }

    @Override
    public ImageView getMoreImageView() {
        return moreImage;
    }
}
