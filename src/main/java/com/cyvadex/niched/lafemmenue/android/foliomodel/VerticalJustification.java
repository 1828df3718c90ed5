/*
 * Three vertical alignments: top, centre and bottom.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel;

public enum VerticalJustification
{
	TOP, CENTER, BOTTOM
}
