/*
 * Shortens a TextView's text to a set number of lines, adding "..." where its ellipsize setting
 * points. The constructor only prepares the view; the caller has to add the object as a
 * global-layout listener, and each layout pass then checks the line count and rewrites the text.
 */
package com.valvavia.sly.android.util;

import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 最大行数裁剪器
 */

public class MaxLinesTruncator implements ViewTreeObserver.OnGlobalLayoutListener {
    public TextView textView;
    public int      maxLines;

    public MaxLinesTruncator(TextView textView, int maxLines) {
        if (maxLines <= 0) {
            throw new IllegalArgumentException("maxLines不能小于等于0");
        }

        this.textView = textView;
        this.maxLines = maxLines;

        // One extra line is allowed so that an overflow still shows up in getLineCount.
        this.textView.setMaxLines(maxLines + 1);
        this.textView.setSingleLine(false);
    }

    @Override
    public void onGlobalLayout() {
        if (textView.getLineCount() > maxLines) {
            int lineEndIndex = textView.getLayout().getLineEnd(maxLines - 1);
            CharSequence displayStr = textView.getText();

            String appendCharacter = "";
            try {
                displayStr = displayStr.subSequence(0, lineEndIndex - 2);
                appendCharacter = "...";
            } catch (Exception e) {
                displayStr = textView.getText();
            }

            TextUtils.TruncateAt where = textView.getEllipsize();
            if (where == TextUtils.TruncateAt.START) {
                textView.setText(appendCharacter);
                textView.append(displayStr);
            } else if (where == TextUtils.TruncateAt.MIDDLE) {
                // Middle mode splits the kept text at half its length, so 38 characters become 19,
                // "...", then 19.
                textView.setText(displayStr.subSequence(0, displayStr.length() / 2));
                textView.append(appendCharacter);
                textView.append(displayStr.subSequence(
                        displayStr.length() / 2,
                        displayStr.length()));
            } else {
                textView.setText(displayStr);
                textView.append(appendCharacter);
            }
        }
    }
}
