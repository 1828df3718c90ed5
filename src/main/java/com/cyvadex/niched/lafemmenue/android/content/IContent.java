/*
 * The common face of reader content: every piece hands out the lifecycle delegate through which
 * its holder drives and watches it.
 */
package com.cyvadex.niched.lafemmenue.android.content;

import com.cyvadex.niched.lafemmenue.android.content.delegates.IContentLifecycle;

/**
 * A piece of reader content: a tile of a page or an overlay. Its lifecycle says how much of it must
 * be loaded, and tells when it is ready to be shown.
 */
public interface IContent
{
	IContentLifecycle getLifecycleDelegate();
}
