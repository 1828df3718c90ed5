package com.cyvadex.niched.lafemmenue.android.library.model;

/**
 * This class defines the possible marketplaces {@link Folio} or mock entitlements can be obtained from
 */
public enum Marketplace
{
    /** Amazon Marketplace */
    AMAZON,

    /** Google Play Marketplace */
    GOOGLE,

    /** Samsung Marketplace */
    SAMSUNG,

    /** No Marketplace */
    NONE
}
