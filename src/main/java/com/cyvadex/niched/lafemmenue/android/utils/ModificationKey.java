package com.cyvadex.niched.lafemmenue.android.utils;

/**
 * A token that content checks before it lets itself be changed: its own key, or the key of an
 * operation it was handed to.
 */
public final class ModificationKey
{
}
