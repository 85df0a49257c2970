/*
 * Fixed-size FIFO over a circular array: push writes at mHead and pop reads at mTail. One slot
 * stays unused so that head equal to tail means empty, which leaves room for size-1 items.
 */
package pl.zalmenia.common;

public class Ring<T> {
	private int mSize;
	private T[] mData;
	private int mTail;
	private int mHead;
	
	public Ring(int size) {
		mSize= size;
		mData= (T[]) new Object[size];
		mTail= mHead= 0;
	}
	
	public boolean isFull() {
		return ((mHead+1)%mSize)==mTail;
	}
	
	public boolean isEmpty() {
		return mHead==mTail;
	}

	/**
	 * Returns false when full.
	 */
	public boolean push(T item) {
		int nextHead= (mHead+1)%mSize;
		if (nextHead!=mTail) {
			mData[mHead]= item;
			mHead= nextHead;
			return true;
		}
		else
			return false;
	}
	
	public T peek() {
		return isEmpty()?null:mData[mTail];
	}
	
	public T pop() {
		T ret;
		if (isEmpty())
			ret= null;
		else {
			ret= mData[mTail];
			mData[mTail]= null;
			mTail= (mTail+1)%mSize;
		}
		return ret;
	}
	
	public void clear() {
		while (!isEmpty())
			pop();
	}
}
