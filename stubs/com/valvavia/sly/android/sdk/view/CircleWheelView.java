// Stand-in for the cloud-game stream SDK's key wheel: draws the key labels around a circle with the
// centre label or image, and reports which sector a touch picked (or that it fell outside).
package com.valvavia.sly.android.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CircleWheelView extends View {
    public interface OnWheelClickListener {
        void onWheelClick(int oneWheelPos, int twoWheelPos);

        void onNotArea(int staticWheelPos);
    }

    private final List<String> mTextList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnWheelClickListener listener;
    private boolean mIsPress;
    private float mCenterTextSize = 24f, mArcTextSize = 18f, mMsgTextSize = 12f;
    private Bitmap mCenterBitmap;
    private String mCenterStr;
    private int lastPos = -1;

    public CircleWheelView(Context context) { super(context); }

    public CircleWheelView(Context context, AttributeSet attrs) { super(context, attrs); }

    public List<String> getMTextList() { return mTextList; }

    public void setOnWheelClickListener(OnWheelClickListener l) { listener = l; }

    public void setMIsPress(boolean press) { mIsPress = press; }

    public void setMCenterTextSize(float size) { mCenterTextSize = size; }

    public void setMArcTextSize(float size) { mArcTextSize = size; }

    public void setMMsgTextSize(float size) { mMsgTextSize = size; }

    public void setMCenterBitmap(Bitmap bitmap) { mCenterBitmap = bitmap; }

    public void setMCenterStr(String str) { mCenterStr = str; }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        paint.setColor(mIsPress ? Color.DKGRAY : Color.GRAY);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        int n = mTextList.size();
        paint.setTextSize(mArcTextSize);
        for (int i = 0; i < n; i++) {
            double a = Math.toRadians(360.0 * i / n - 90);
            canvas.drawText(mTextList.get(i), cx + (float) (Math.cos(a) * r * 0.7), cy + (float) (Math.sin(a) * r * 0.7), paint);
        }
        if (mCenterBitmap != null) canvas.drawBitmap(mCenterBitmap, cx - mCenterBitmap.getWidth() / 2f, cy - mCenterBitmap.getHeight() / 2f, paint);
        if (mCenterStr != null) {
            paint.setTextSize(mCenterTextSize);
            canvas.drawText(mCenterStr, cx, cy, paint);
        }
    }

    private int sectorAt(float x, float y) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        double dx = x - cx, dy = y - cy;
        int n = mTextList.size();
        if (n == 0 || Math.hypot(dx, dy) > r) return -1;
        double deg = (Math.toDegrees(Math.atan2(dy, dx)) + 90 + 360 + 180.0 / n) % 360;
        return (int) (deg / (360.0 / n)) % n;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pos = sectorAt(event.getX(), event.getY());
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) lastPos = pos;
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            if (pos < 0) listener.onNotArea(Math.max(lastPos, 0));
            else listener.onWheelClick(pos, lastPos >= 0 && lastPos != pos ? lastPos : -1);
        }
        return true;
    }
}
