package com.valvavia.sly.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * The web view that shows (and, with input enabled, edits) the html of posts, comments, votes and virtual-key cards.
 * It loads the app's editor page (setLoadURL) and drives it through the page's RE script; the page reports its
 * content back through re-callback:// and image taps through re-image:// navigations.
 */
public class RichEditor extends WebView {

    public interface ImageClickListener {
        void onImageClick(String imageUrl);
    }

    private static final String CALLBACK_SCHEME = "re-callback://";
    private static final String IMAGE_SCHEME = "re-image://";

    private String mContents;
    private String loadURL;
    private boolean inputEnabled;
    private ImageClickListener imageClickListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new EditorWebViewClient());
    }

    /** Takes the place its parent gives, where no page engine placed it (the host's web view places nothing). */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getLeft() != l || getTop() != t || getRight() != r || getBottom() != b) {
            setLeft(l);
            setTop(t);
            setRight(r);
            setBottom(b);
        }
    }

    /** An editing area takes the finger's touch, wherever the page puts the caret; a shown text leaves it to its row. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event) || inputEnabled;
    }

    /**
     * The keyboard types through the page's input connection. What it commits also goes into the body that getHtml()
     * reports, which the page's next report replaces whole; where no page runs (the host), the typed words stay.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection page = super.onCreateInputConnection(outAttrs);
        return page == null ? null : new InputConnectionWrapper(page, true) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                mContents = (mContents == null ? "" : mContents) + TextUtils.htmlEncode(text.toString());
                return super.commitText(text, newCursorPosition);
            }
        };
    }

    public String getLoadURL() {
        return loadURL;
    }

    public void setLoadURL(String url) {
        loadURL = url;
        loadUrl(url);
    }

    public String getHtml() {
        return mContents;
    }

    public void setHtml(String contents) {
        if (contents == null) {
            contents = "";
        }
        mContents = contents;
        exec("RE.setHtml(" + JSONObject.quote(contents) + ");");
    }

    public void setEditorFontSize(int px) {
        exec("RE.setBaseFontSize('" + px + "px');");
    }

    public void setEditorFontColor(int color) {
        exec("RE.setBaseTextColor('" + convertHexColorString(color) + "');");
    }

    public void setEditorBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setInputEnabled(Boolean inputEnabled) {
        this.inputEnabled = Boolean.TRUE.equals(inputEnabled);
        exec("RE.setInputEnabled(" + inputEnabled + ");");
    }

    public void insertImage(String url, String alt) {
        exec("RE.prepareInsert();");
        exec("RE.insertImage(" + JSONObject.quote(url) + ", " + JSONObject.quote(alt == null ? "" : alt) + ");");
    }

    public void insertHtml(String html) {
        exec("RE.prepareInsert();");
        exec("RE.insertHTML(" + JSONObject.quote(html) + ");");
    }

    public void setImageClickListener(ImageClickListener listener) {
        imageClickListener = listener;
    }

    /** Calls the page's function by name with one string argument (answers to the page's own requests). */
    public void invokeCallback(String functionName, String value) {
        if (functionName == null || functionName.isEmpty()) {
            return;
        }
        exec(functionName + "(" + JSONObject.quote(value == null ? "" : value) + ");");
    }

    private void exec(final String script) {
        post(() -> evaluateJavascript(script, null));
    }

    private static String convertHexColorString(int color) {
        return String.format("#%06X", (0xFFFFFF & color));
    }

    private void onImageClick(String url) {
        if (imageClickListener != null) {
            imageClickListener.onImageClick(url);
        }
    }

    private class EditorWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String decoded;
            try {
                decoded = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return false;
            }
            if (decoded.startsWith(CALLBACK_SCHEME)) {
                mContents = decoded.substring(CALLBACK_SCHEME.length());
                return true;
            }
            if (decoded.startsWith(IMAGE_SCHEME)) {
                onImageClick(decoded.substring(IMAGE_SCHEME.length()));
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
