/*
 * Stand-in for React Native's application entry point. The real one loads React Native's native
 * libraries; the stand-in has none to load.
 */
package com.facebook.react

import android.content.Context

object ReactNativeApplicationEntryPoint {
  @JvmStatic
  fun loadReactNative(context: Context) {}
}
