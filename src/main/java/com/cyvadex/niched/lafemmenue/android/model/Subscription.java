/*
 * Records one subscription in its own table, keyed by its product id.
 */
package com.cyvadex.niched.lafemmenue.android.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A subscription the user holds, by its store product id.
 */
@DatabaseTable(tableName = "subscription")
public class Subscription
{
	@DatabaseField(id = true)
	String productId;
}
