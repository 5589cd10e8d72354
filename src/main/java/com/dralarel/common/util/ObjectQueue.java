/*
 * First-in, first-out queue backed by a LinkedList. On an empty queue, dequeue returns a fixed
 * text message, while peek throws NoSuchElementException.
 */
package com.dralarel.common.util;

import java.util.LinkedList;

public class ObjectQueue {
	private LinkedList items;

	public ObjectQueue() {
		items = new LinkedList();
	}

	public void clear() {
		items.clear();
	}

	public void enqueue(Object item) {
		items.addLast(item);
	}

	public Object dequeue() {
		return !items.isEmpty() ? items.removeFirst() : "队列为空";
	}

	public int size() {
		return items.size();
	}

	public Object peek() {
		return items.getFirst();
	}
}
