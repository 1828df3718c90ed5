/*
 * Names the two page orientations, portrait and landscape.
 */
package com.cyvadex.niched.lafemmenue.android.model;

public enum Orientation
{
	PORTRAIT, LANDSCAPE
}
