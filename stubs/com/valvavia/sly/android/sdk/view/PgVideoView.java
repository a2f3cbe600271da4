// Stand-in for the cloud-game stream SDK's PG (mobile game) stream view: see StreamStandInView.
package com.valvavia.sly.android.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

public class PgVideoView extends StreamStandInView {
    public PgVideoView(Context context) { super(context); }

    public PgVideoView(Context context, AttributeSet attrs) { super(context, attrs); }
}
