/*
 * Recycles objects from a preallocated array of 1000 built by newElement: next() resets and
 * returns the following element, doubling the array with fresh elements when all are handed out,
 * and reset() makes every element reusable again.
 */
package renderer;

public abstract class Pool<E> {

	private int next=0;
	private E[] pool;
	
	@SuppressWarnings("unchecked")
	public Pool(){
		pool=(E[])new Object[1000];
		for(int i=0;i<pool.length;i++) pool[i]=newElement();
	}
	
	public E next(){
		if(next==pool.length) resize();
		resetElement(pool[next]);
		return pool[next++];
	}
	
	@SuppressWarnings("unchecked")
	private void resize(){
		Object[] newPool=new Object[pool.length*2];
		for(int i=0;i<pool.length;i++) newPool[i]=pool[i];
		for(int i=pool.length;i<newPool.length;i++) newPool[i]=newElement();
		pool=(E[])newPool;
	}
	
	public void reset(){
		next=0;
	}
	
	protected abstract E newElement();
	
	protected abstract void resetElement(E element);
}
