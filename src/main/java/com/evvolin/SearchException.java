/*
 * Checked exception that carries no message and no cause.
 */
package com.evvolin;

public final class SearchException extends Exception {

    public SearchException() {
        super();
    }
}
