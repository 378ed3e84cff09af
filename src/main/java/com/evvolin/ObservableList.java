/*
 * Joins List and ListModel so one object can back Swing lists.
 */
package com.evvolin;

import java.util.List;

import javax.swing.ListModel;

public abstract interface ObservableList extends List, ListModel {
}
