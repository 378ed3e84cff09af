package com.evvolin;

import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Scriptable;

/**
 * Rhino factory that aborts any script running longer than 2000 ms of wall-clock time.
 * Loading the class installs it globally, and this can happen once only.
 */
final class TimeLimitedContextFactory extends ContextFactory
{
  // CALL THE ONE-TIME RUNNING GLOBAL INITALIZATION METHOD
  static
  {
	// Install this factory as the global context factory
	ContextFactory.initGlobal(new TimeLimitedContextFactory()); // initGlobal fails if a global factory was already set
  }
  
  // NEW PROVIDED BASE METHOD - MAKE CONTEXT
  protected final Context makeContext()
  {
	// Get JavaScript context
    TimedContext currentContext = new TimedContext();
    
    // Instructions between calls to observeInstructionCount
    currentContext.setInstructionObserverThreshold(2000);
    
    // Execution is checked every 2000 instructions, so a script overruns by at most one
    // such interval.
    return currentContext;
  }

  // NEW PROVIDED BASE METHOD - OBSERVE INSTRUCTION COUNT
  protected final void observeInstructionCount(Context currentContext, int instructionCount)
  {
	// Take context
    TimedContext cx = (TimedContext)currentContext;
    
    // Get time at this point
    long currentTime = System.currentTimeMillis();
    // startTime is set per top-level call, so nested calls share one budget. Going over the limit
    // throws AppRuntimeException out of the script.
    long elapsedTime = currentTime - cx.startTime;
    
    // See if we've exceeded the limit
    if (elapsedTime > 2000)
		throw new AppRuntimeException();
  }

  // NEW METHOD - DO TOP CALL
  protected final Object doTopCall(Callable callable, Context context, Scriptable scope, Scriptable thisScope, Object[] args)
  {
	// Take context
    TimedContext jsContext = (TimedContext)context;
    
    // Initialize the no. of milliseconds since 1/1/1970
    jsContext.startTime = System.currentTimeMillis();
    
    // The timer restarts on every top-level call from Java, so each call gets its own 2000 ms.
    return super.doTopCall(callable, context, scope, thisScope, args);
  }
}
