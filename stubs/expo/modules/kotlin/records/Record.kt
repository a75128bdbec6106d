/*
 * Stand-in for Expo's records: a JavaScript object passed to a module function becomes the Record
 * class the function takes, each `@Field` property read from the object's key of its name.
 */
package expo.modules.kotlin.records

interface Record

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Field(val key: String = "")
