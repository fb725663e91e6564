package com.pelnevo.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valsavel.R;

import com.pelnevo.common.utils.AppUtils;

/**
 * A title bar: a back button that closes the screen it is in, and the title set in the layout.
 */
public class CommonTitleBar extends LinearLayout {

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_common_title_bar, this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        ((TextView) findViewById(R.id.tv_title_bar_title)).setText(array.getString(R.styleable.CommonTitleBar_titleText));
        array.recycle();
        findViewById(R.id.tv_title_bar_back).setOnClickListener(v -> AppUtils.getActivity(context).finish());
    }
}
