/*
 * Applies the layout's indeterminate, max, progress and progress-drawable attributes on top of the
 * theme style, each falling back to the styled value.
 */
package com.adobe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.cyvadex.niched.lafemmenue.android.R;

/**
 * A progress bar styled by the theme's progressBarStyle, whose layout attributes are the app's own
 * ProgressBar styleable.
 */
public class ProgressBar extends android.widget.ProgressBar
{
	public ProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs, R.attr.progressBarStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressBar);
		setIndeterminate(a.getBoolean(R.styleable.ProgressBar_indeterminate, isIndeterminate()));
		// Max goes before progress because progress is clamped to max: progress 150 with max 200
		// would otherwise be cut to an old max of 100.
		setMax(a.getInt(R.styleable.ProgressBar_max, getMax()));
		setProgress(a.getInt(R.styleable.ProgressBar_progress, getProgress()));
		if (a.hasValue(R.styleable.ProgressBar_progressDrawable))
			setProgressDrawable(a.getDrawable(R.styleable.ProgressBar_progressDrawable));
		a.recycle();
	}
}
