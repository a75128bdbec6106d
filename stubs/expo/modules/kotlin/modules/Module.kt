/*
 * Stand-in for Expo's module API: a Module describes itself with ModuleDefinition { ... } (its
 * name, functions and lifecycle handlers), and the AppContext that created it calls those.
 */
package expo.modules.kotlin.modules

import android.content.Intent
import expo.modules.kotlin.AppContext

abstract class Module {
  lateinit var appContext: AppContext
    internal set

  abstract fun definition(): ModuleDefinitionData

  /** Sends an event to the JavaScript side. */
  fun sendEvent(name: String, body: Map<String, Any?> = emptyMap()) {
    appContext.emit(this, name, body)
  }
}

/** A module function: the Java types of its parameters and the body to call with them. */
class ModuleFunction(val parameterTypes: List<Class<*>>, val body: (List<Any?>) -> Any?)

class ModuleDefinitionData(
  val name: String,
  val functions: Map<String, ModuleFunction>,
  val onCreate: List<() -> Unit>,
  val onDestroy: List<() -> Unit>,
  val onNewIntent: List<(Intent) -> Unit>,
)

@Suppress("FunctionName")
class ModuleDefinitionBuilder {
  private var name = ""
  private val onCreate = mutableListOf<() -> Unit>()
  private val onDestroy = mutableListOf<() -> Unit>()
  private val onNewIntent = mutableListOf<(Intent) -> Unit>()

  @PublishedApi internal val functions = linkedMapOf<String, ModuleFunction>()

  fun Name(name: String) {
    this.name = name
  }

  /** The events the module may send; the stand-in passes on whatever a module sends. */
  fun Events(vararg names: String) {}

  @JvmName("FunctionWithoutArgs")
  inline fun Function(name: String, crossinline body: () -> Any?) {
    functions[name] = ModuleFunction(emptyList()) { body() }
  }

  inline fun <reified R, reified P0> Function(name: String, crossinline body: (p0: P0) -> R) {
    functions[name] = ModuleFunction(listOf(P0::class.java)) { body(it[0] as P0) }
  }

  inline fun <reified R, reified P0, reified P1> Function(name: String, crossinline body: (p0: P0, p1: P1) -> R) {
    functions[name] = ModuleFunction(listOf(P0::class.java, P1::class.java)) { body(it[0] as P0, it[1] as P1) }
  }

  fun OnCreate(body: () -> Unit) {
    onCreate += body
  }

  fun OnDestroy(body: () -> Unit) {
    onDestroy += body
  }

  fun OnNewIntent(body: (Intent) -> Unit) {
    onNewIntent += body
  }

  fun build() = ModuleDefinitionData(name, functions.toMap(), onCreate, onDestroy, onNewIntent)
}

@Suppress("FunctionName")
inline fun Module.ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
  ModuleDefinitionBuilder().apply(block).build()
