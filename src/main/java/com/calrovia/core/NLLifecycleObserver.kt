package com.calrovia.core

/**
  interface for application lifecycle
 */
internal interface NLLifecycleObserver {
  /**
   * Called on process ON_START while the Calrovia class lock is held.
   */
  fun applicationEnterForeground()
  fun applicationEnterBackground()
}
