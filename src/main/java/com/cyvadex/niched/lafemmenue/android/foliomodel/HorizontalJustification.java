/*
 * Three horizontal alignments: left, centre and right.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel;

public enum HorizontalJustification
{
	LEFT, CENTER, RIGHT
}
