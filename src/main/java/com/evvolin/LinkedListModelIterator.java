package com.evvolin;

import java.util.ListIterator;

/*
 * A forwarding ListIterator decorator for LinkedListModel. Fires the model's
 * interval events when the list is changed through this iterator.
 */
final class LinkedListModelIterator implements ListIterator {
    private final ListIterator delegate;
    private int lastIndex; // Index of the element last returned by next() or previous()
    private LinkedListModel model; // Owner

    LinkedListModelIterator(LinkedListModel model, ListIterator delegate) {
        this.model = model;
        this.delegate = delegate;

        lastIndex = -1; // No element returned yet

    }

    @Override
    public final boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public final Object next() {
        // The index is read before the delegate moves, so it names the returned element; the first
        // next() records 0.
        lastIndex = nextIndex();
        return delegate.next();
    }

    @Override
    public final boolean hasPrevious() {
        return delegate.hasPrevious();
    }

    @Override
    public final Object previous() {
        // Read before moving, previousIndex is the index of the element previous() returns.
        lastIndex = previousIndex();
        return delegate.previous();
    }

    @Override
    public final int nextIndex() {
        return delegate.nextIndex();
    }

    @Override
    public final int previousIndex() {
        return delegate.previousIndex();
    }

    @Override
    public final void remove() {
        int oldSize = model.size();
        delegate.remove();
        int newSize = model.size();

        // The removal event fires only if the model actually shrank.
        if (newSize < oldSize) {
            model.fireIntervalRemoved(lastIndex, lastIndex);
        }
    }

    @Override
    public final void set(Object o) {
        delegate.set(o);
        model.fireContentsChanged(lastIndex, lastIndex);
    }

    @Override
    public final void add(Object o) {
        delegate.add(o);
        // After add the cursor is past the new element, so previousIndex is its index.
        int index = previousIndex();
        model.fireIntervalAdded(index, index);
        lastIndex = -1;
    }
}
