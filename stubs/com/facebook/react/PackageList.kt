/*
 * Stand-in for React Native's autolinked PackageList. This app has no React Native packages of its
 * own beyond Expo's, whose modules ExpoModulesPackageList registers, so the list starts empty.
 */
package com.facebook.react

import android.app.Application

/** A React Native package; the stand-in needs none of its members. */
interface ReactPackage

class PackageList(application: Application) {
  val packages: ArrayList<ReactPackage>
    get() = ArrayList()
}
