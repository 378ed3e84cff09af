package com.evvolin;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A linked list that is also a Swing list model: every change fires the model's events.
 */
public class LinkedListModel extends AbstractList implements ObservableList, Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	private LinkedList list = new LinkedList();
	// Swing listeners belong to the windows showing the list, so they are not saved.
	private transient EventListenerList listeners;

	@Override
	public Object get(int index) {
		return list.get(index);
	}

	@Override
	public int size() {
		return list.size();
	}

	@Override
	public void add(int index, Object element) {
		list.add(index, element);
		fireIntervalAdded(index, index);
	}

	@Override
	public Object set(int index, Object element) {
		Object old = list.set(index, element);
		fireContentsChanged(index, index);
		return old;
	}

	@Override
	public Object remove(int index) {
		Object old = list.remove(index);
		fireIntervalRemoved(index, index);
		return old;
	}

	@Override
	public Iterator iterator() {
		return listIterator();
	}

	@Override
	public ListIterator listIterator(int index) {
		return new LinkedListModelIterator(this, list.listIterator(index));
	}

	@Override
	public Object clone() {
		LinkedListModel copy = new LinkedListModel();
		copy.list.addAll(list);
		return copy;
	}

	public int getSize() {
		return size();
	}

	public Object getElementAt(int index) {
		return get(index);
	}

	public synchronized void addListDataListener(ListDataListener l) {
		if (listeners == null)
			listeners = new EventListenerList();
		listeners.add(ListDataListener.class, l);
	}

	public synchronized void removeListDataListener(ListDataListener l) {
		if (listeners != null)
			listeners.remove(ListDataListener.class, l);
	}

	void fireIntervalAdded(int index0, int index1) {
		fire(ListDataEvent.INTERVAL_ADDED, index0, index1);
	}

	void fireIntervalRemoved(int index0, int index1) {
		fire(ListDataEvent.INTERVAL_REMOVED, index0, index1);
	}

	void fireContentsChanged(int index0, int index1) {
		fire(ListDataEvent.CONTENTS_CHANGED, index0, index1);
	}

	private void fire(int type, int index0, int index1) {
		if (listeners == null)
			return;
		ListDataEvent event = new ListDataEvent(this, type, index0, index1);
		for (ListDataListener l : listeners.getListeners(ListDataListener.class)) {
			if (type == ListDataEvent.INTERVAL_ADDED)
				l.intervalAdded(event);
			else if (type == ListDataEvent.INTERVAL_REMOVED)
				l.intervalRemoved(event);
			else
				l.contentsChanged(event);
		}
	}
}
