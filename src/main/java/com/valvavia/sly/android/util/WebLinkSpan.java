/*
 * Clickable text span that opens WebViewActivity on the stored URL when tapped, and draws the link
 * in a fixed colour without an underline.
 */
package com.valvavia.sly.android.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valvavia.sly.android.activity.WebViewActivity;

/**
 * Web 链接ClickableSpan
 */
public class WebLinkSpan extends ClickableSpan {
    public String  text;
    public String  url;
    public Context context;

    public WebLinkSpan(Context context, String text, String value) {
        this.text = text;
        this.url = value;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, WebViewActivity.class);
        // The target activity receives the address under the "url" extra key.
        bundle.putString("url", url);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#ff0086e9"));
        // Replaces the default ClickableSpan look, which underlines the text and uses the link
        // colour.
        ds.setUnderlineText(false);
    }
}
