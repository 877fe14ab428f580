// Stand-in for the StartApp SDK's banner: an empty grey view of banner height.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {
    public Banner(Context context) {
        super(context);
        setBackgroundColor(0xFFBDBDBD);
        setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        setMinimumWidth((int) (320 * context.getResources().getDisplayMetrics().density));
    }
}
