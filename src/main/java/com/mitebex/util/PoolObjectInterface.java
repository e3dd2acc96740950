/*
 * Operations that ObjectPool needs from its members: creation for a given pool, reset, recycle and
 * disposal.
 */
package com.mitebex.util;

public interface PoolObjectInterface {
	public void reset();

	public void recycle();

	public PoolObjectInterface create(ObjectPool i_pool);

	public void dispose();
}
