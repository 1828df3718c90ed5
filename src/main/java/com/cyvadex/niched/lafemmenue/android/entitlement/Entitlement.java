package com.cyvadex.niched.lafemmenue.android.entitlement;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * Value object for one entitlement: product, type and subscriber. equals, hashCode and toString
 * all cover the same four fields, so equal instances hash alike and can be held in hash-based
 * collections.
 */
public class Entitlement
{
	public String productId = null;
	public String type = null;
	public String subscriberId = null;
	public String subscriberType = null;
	
	@Override
	public String toString()
	{
		return MoreObjects.toStringHelper(this)
				.add("productId", this.productId)
				.add("type", this.type)
				.add("subscriberId", this.subscriberId)
				.add("subscriberType", this.subscriberType)
				.toString();
	}
	
	@Override
	public int hashCode()
	{
		// All fields may be null; Objects.hashCode accepts nulls.
		return Objects.hashCode(this.productId, this.type, this.subscriberId, this.subscriberType);
	}
	
	@Override
	public boolean equals(Object other)
	{
	    // instanceof also rejects null, so equals(null) returns false.
	    if (!(other instanceof Entitlement))
	    {
	        return false;
	    }
	    
	    Entitlement that = (Entitlement) other;
	        
	    return Objects.equal(this.productId, that.productId)
	        && Objects.equal(this.type, that.type)
	        && Objects.equal(this.subscriberId, that.subscriberId)
	        && Objects.equal(this.subscriberType, that.subscriberType);
	}
}
