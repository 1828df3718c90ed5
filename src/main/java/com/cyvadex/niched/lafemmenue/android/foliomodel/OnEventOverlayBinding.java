/*
 * Pairs an event type, of which CLICK is the only one, with the link action it runs.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel;

/**
 * What an overlay does when an event happens on it.
 */
public class OnEventOverlayBinding
{
	public enum Type
	{
		CLICK
	}

	public final Type type;
	public OpenLinkAction action;

	public OnEventOverlayBinding(Type type)
	{
		this.type = type;
	}
}
