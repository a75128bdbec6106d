/*
 * Reuses MainActivity's React screen and back handling unchanged under another class name.
 */
package app.lockin.mobile

class LockInActivity : MainActivity()
