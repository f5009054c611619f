package com.calrovia.core

/**
  interface for network change
 */
internal interface NetworkObserver {
  /**
   * Called with the NLAppManager class lock held when connectivity is lost.
   */
  fun disconnectedState()
  fun connectedState()
}
