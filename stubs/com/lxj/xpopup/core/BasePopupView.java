// Stand-in for XPopup (com.lxj.xpopup, not served by the registry): a popup is a full-window view that show() lays
// over the activity's decor view and dismiss() takes away again, running the lifecycle hooks and the callback.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.BlurAnimator;
import com.lxj.xpopup.animator.ContentAnimator;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.ShadowBgAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupStatus;
import com.lxj.xpopup.util.KeyboardUtils;
import com.lxj.xpopup.util.XPopupUtils;

public abstract class BasePopupView extends FrameLayout implements androidx.lifecycle.LifecycleOwner {
    // Resumed while shown, back to created once dismissed.
    private final androidx.lifecycle.LifecycleRegistry lifecycleRegistry = new androidx.lifecycle.LifecycleRegistry(this);

    @Override
    public androidx.lifecycle.Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public PopupInfo popupInfo;
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    public ShadowBgAnimator shadowBgAnimator;
    public BlurAnimator blurAnimator;
    protected PopupAnimator popupContentAnimator;
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected boolean isCreated = false;
    private Runnable dismissWithRunnable;

    protected Runnable doAfterShowTask = new Runnable() {
        @Override
        public void run() {
            popupStatus = PopupStatus.Show;
            lifecycleRegistry.setCurrentState(androidx.lifecycle.Lifecycle.State.RESUMED);
            onShow();
            if (popupInfo != null && popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(BasePopupView.this);
        }
    };

    protected Runnable doAfterDismissTask = new Runnable() {
        @Override
        public void run() {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) parent.removeView(BasePopupView.this);
            popupStatus = PopupStatus.Dismiss;
            lifecycleRegistry.setCurrentState(androidx.lifecycle.Lifecycle.State.CREATED);
            onDismiss();
            if (popupInfo != null && popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(BasePopupView.this);
            if (dismissWithRunnable != null) {
                Runnable r = dismissWithRunnable;
                dismissWithRunnable = null;
                r.run();
            }
            if (popupInfo != null && popupInfo.isDestroyOnDismiss) destroy();
        }
    };

    public BasePopupView(Context context) {
        super(context);
        int inner = getInnerLayoutId();
        if (inner != 0) addView(LayoutInflater.from(context).inflate(inner, this, false));
        setClickable(true);
        setFocusableInTouchMode(true);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
                processBackPress();
                return true;
            }
        });
    }

    /** The layout that holds the popup's container; 0 when the subclass builds its container in code. */
    protected int getInnerLayoutId() {
        return 0;
    }

    /** The caller's own content layout. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** The window the popup is shown in: its activity's. */
    public Window getHostWindow() {
        Activity activity = XPopupUtils.context2Activity(getContext());
        return activity == null ? null : activity.getWindow();
    }

    /** The activity the popup shows over. */
    public android.app.Activity getActivity() {
        Context c = getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof android.app.Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof android.app.Activity ? (android.app.Activity) c : null;
    }

    public View getPopupContentView() {
        return getChildAt(0);
    }

    protected View getPopupImplView() {
        View content = getPopupContentView();
        return content instanceof ViewGroup ? ((ViewGroup) content).getChildAt(0) : content;
    }

    protected int getMaxWidth() {
        return popupInfo == null ? 0 : popupInfo.maxWidth;
    }

    protected int getMaxHeight() {
        return popupInfo == null ? 0 : popupInfo.maxHeight;
    }

    protected int getPopupWidth() {
        return popupInfo == null ? 0 : popupInfo.popupWidth;
    }

    protected int getPopupHeight() {
        return popupInfo == null ? 0 : popupInfo.popupHeight;
    }

    public int getAnimationDuration() {
        if (popupInfo == null) return XPopup.getAnimationDuration();
        if (popupInfo.popupAnimation == PopupAnimation.NoAnimation) return 0;
        return popupInfo.getAnimationDuration();
    }

    protected int getStatusBarBgColor() {
        return popupInfo != null && popupInfo.statusBarBgColor != 0 ? popupInfo.statusBarBgColor : XPopup.getStatusBarBgColor();
    }

    /** The animation a popup kind plays when the builder names none. */
    protected PopupAnimation getDefaultAnimation() {
        return PopupAnimation.ScaleAlphaFromCenter;
    }

    /** Adds the caller's content into the container; called once, before onCreate. */
    protected void initPopupContent() {
    }

    public BasePopupView show() {
        Activity activity = XPopupUtils.context2Activity(getContext());
        if (activity == null || activity.isFinishing()) return this;
        if (popupStatus == PopupStatus.Showing || popupStatus == PopupStatus.Show) return this;
        if (popupInfo == null) popupInfo = new PopupInfo();
        popupStatus = PopupStatus.Showing;
        handler.removeCallbacks(doAfterDismissTask);
        // This stub always adds the popup straight to the activity's decor view, which XPopup does
        // only in view mode. Otherwise XPopup shows the popup in a full-screen dialog of its own,
        // and show() here never reads isViewMode.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (!isCreated) {
            isCreated = true;
            initPopupContent();
            onCreate();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
        }
        applySize();
        shadowBgAnimator = new ShadowBgAnimator(this, getAnimationDuration(), popupInfo.getShadowBgColor());
        if (popupInfo.hasBlurBg) blurAnimator = new BlurAnimator(this, getAnimationDuration());
        View content = getPopupContentView();
        PopupAnimation animation = popupInfo.popupAnimation != null ? popupInfo.popupAnimation : getDefaultAnimation();
        popupContentAnimator = content == null ? null : new ContentAnimator(content, getAnimationDuration(), animation);
        if (popupInfo.hasShadowBg) shadowBgAnimator.initAnimator();
        if (popupContentAnimator != null) popupContentAnimator.initAnimator();
        beforeShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeShow(this);
        // Here show() never focuses an edit text or opens the soft keyboard for autoFocusEditText
        // or autoOpenSoftInput, which XPopup does once the popup is shown. Only dismiss() reads
        // autoOpenSoftInput, and only to hide the keyboard.
        if (popupInfo.isRequestFocus) requestFocus();
        doShowAnimation();
        doAfterShow();
        return this;
    }

    /** Caps the content to the max sizes and gives it the fixed sizes, once it is measured. */
    protected void applySize() {
        View content = getPopupContentView();
        if (content instanceof ViewGroup) {
            XPopupUtils.applyPopupSize((ViewGroup) content, getMaxWidth(), getMaxHeight(), getPopupWidth(), getPopupHeight(), null);
        }
    }

    protected void doShowAnimation() {
        if (popupInfo.hasShadowBg && !popupInfo.hasBlurBg) shadowBgAnimator.animateShow();
        if (popupInfo.hasBlurBg && blurAnimator != null) blurAnimator.animateShow();
        if (popupContentAnimator != null) popupContentAnimator.animateShow();
    }

    protected void doDismissAnimation() {
        if (popupInfo.hasShadowBg && !popupInfo.hasBlurBg) shadowBgAnimator.animateDismiss();
        if (popupInfo.hasBlurBg && blurAnimator != null) blurAnimator.animateDismiss();
        if (popupContentAnimator != null) popupContentAnimator.animateDismiss();
    }

    protected void doAfterShow() {
        handler.removeCallbacks(doAfterShowTask);
        handler.postDelayed(doAfterShowTask, getAnimationDuration());
    }

    public void dismiss() {
        if (popupInfo == null) return;
        if (popupStatus == PopupStatus.Dismissing || popupStatus == PopupStatus.Dismiss) return;
        popupStatus = PopupStatus.Dismissing;
        handler.removeCallbacks(doAfterShowTask);
        if (popupInfo.autoOpenSoftInput) KeyboardUtils.hideSoftInput(this);
        clearFocus();
        beforeDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeDismiss(this);
        doDismissAnimation();
        doAfterDismiss();
    }

    public void dismissWith(Runnable after) {
        dismissWithRunnable = after;
        dismiss();
    }

    protected void doAfterDismiss() {
        handler.removeCallbacks(doAfterDismissTask);
        handler.postDelayed(doAfterDismissTask, getAnimationDuration());
    }

    public void toggle() {
        if (isShow()) dismiss();
        else show();
    }

    public boolean isShow() {
        return popupStatus != PopupStatus.Dismiss;
    }

    public boolean isDismiss() {
        return popupStatus == PopupStatus.Dismiss;
    }

    /** Class names of the fragments the popup shows inside itself; destroy() takes them out of the activity. */
    protected java.util.List<String> getInternalFragmentNames() {
        return null;
    }

    /** Lets go of what the popup holds once it will not be shown again. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        java.util.List<String> names = getInternalFragmentNames();
        if (names != null && !names.isEmpty() && getContext() instanceof androidx.fragment.app.FragmentActivity) {
            androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) getContext()).getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction tx = fm.beginTransaction();
            for (androidx.fragment.app.Fragment fragment : fm.getFragments()) {
                if (names.contains(fragment.getClass().getSimpleName())) tx.remove(fragment);
            }
            tx.commitAllowingStateLoss();
        }
        if (popupInfo != null) {
            popupInfo.atView = null;
            popupInfo.xPopupCallback = null;
        }
        onDestroy();
    }

    /** Called by destroy(): the popup's own clean-up. */
    protected void onDestroy() {
    }

    protected void onCreate() {
    }

    protected void beforeShow() {
    }

    protected void onShow() {
    }

    protected void beforeDismiss() {
    }

    protected void onDismiss() {
    }

    /** Returns true when the subclass handled the back press itself. */
    protected boolean onBackPressed() {
        return false;
    }

    private void processBackPress() {
        if (popupInfo == null || !popupInfo.isDismissOnBackPressed) return;
        if (popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed(this)) return;
        if (!onBackPressed()) dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            View content = getPopupContentView();
            boolean inside = false;
            if (content != null) {
                Rect rect = new Rect();
                content.getGlobalVisibleRect(rect);
                int[] self = new int[2];
                getLocationOnScreen(self);
                inside = rect.contains((int) event.getX() + self[0], (int) event.getY() + self[1]);
            }
            if (!inside && popupInfo != null) {
                if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onClickOutside(this);
                if (popupInfo.isDismissOnTouchOutside) dismiss();
            }
        }
        // Every touch is consumed here, so views under the popup never receive one. XPopup can
        // pass touches through with its isClickThrough option, which this stub's builder does not
        // have.
        return true;
    }
}
