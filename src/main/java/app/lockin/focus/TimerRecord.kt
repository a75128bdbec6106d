/*
 * Mutable Expo record with the same timer fields as FocusTimerState plus channelName, but holding
 * anchor as a Double; every field starts with a default value.
 */
package app.lockin.focus

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

class TimerRecord : Record {
  @Field var taskId: String = ""

  @Field var title: String = ""

  @Field var label: String = ""

  @Field var running: Boolean = false

  @Field var anchor: Double = 0.0

  @Field var countDown: Boolean = true

  @Field var toggleLabel: String = ""

  @Field var channelName: String = "Focus timer"
}
