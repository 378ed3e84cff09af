package com.evvolin;

import org.mozilla.javascript.Context;

/**
 * Extension of Rhino's Context that carries a starting timestamp.
 *
 */

final class TimedContext extends Context {
    // Start time of the context.
    long startTime;
}
