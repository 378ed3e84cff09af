/*
 * Declares an unchecked exception type that adds nothing to RuntimeException.
 */
package com.evvolin;

final class AppRuntimeException extends RuntimeException {}
