/*
 * Base pooled object that remembers its owner pool. recycle hands the object back to that pool
 * only when one was passed to the constructor, and reset clears the label.
 */
package com.mitebex.util;

public abstract class PoolObject implements PoolObjectInterface {
	private String label = "";
	private ObjectPool ownerPool = null;

	public PoolObject() {
	}

	public PoolObject(ObjectPool i_owner_pool) {
		this.ownerPool = i_owner_pool;
	}

	public void reset() {
		this.label = "";
	}

	public void recycle() {
		if (this.ownerPool != null) {
			this.ownerPool.recycle(this);
		}
	}

	public PoolObjectInterface create(ObjectPool i_pool) {
		return null;
	}

	public void dispose() {
	}
}
