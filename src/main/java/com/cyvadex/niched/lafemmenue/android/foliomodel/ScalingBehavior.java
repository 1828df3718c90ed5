/*
 * Plain constants; the reader fills enum fields by upper-casing manifest text, so fit gives FIT.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel;

/**
 * How content is scaled into its window: whole inside it, covering it, or at its own size.
 */
public enum ScalingBehavior
{
	FIT, FILL, NONE
}
