/*
 * Stand-in for Expo's AppContext, together with the JavaScript bridge the stand-in host needs: it
 * creates each registered module once and runs its OnCreate, calls a module function by name with
 * JavaScript-shaped arguments (strings, Double numbers, lists, and objects as maps, which become the
 * Record the function takes), hands new intents to OnNewIntent, and passes events that modules send
 * to the listener the JavaScript side sets.
 */
package expo.modules.kotlin

import android.app.Activity
import android.content.Context
import android.content.Intent
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionData
import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

class AppContext(context: Context, moduleClasses: List<Class<out Module>>) {
  val reactContext: Context? = context

  var currentActivity: Activity? = null

  /** The JavaScript side's listener: module name, event name, payload. */
  var eventListener: ((module: String, event: String, body: Map<String, Any?>) -> Unit)? = null

  private val modules = linkedMapOf<String, Pair<Module, ModuleDefinitionData>>()

  init {
    for (moduleClass in moduleClasses) {
      val module = moduleClass.getDeclaredConstructor().newInstance()
      module.appContext = this
      val definition = module.definition()
      modules[definition.name] = module to definition
    }
    modules.values.forEach { (_, definition) -> definition.onCreate.forEach { it() } }
  }

  /** The names of the created modules, as JavaScript's requireNativeModule finds them. */
  val moduleNames: Set<String> get() = modules.keys

  /** Calls [function] of [module] as JavaScript does; a Unit result comes back as null. */
  fun call(module: String, function: String, vararg args: Any?): Any? {
    val definition = modules[module]?.second ?: throw IllegalArgumentException("No module $module")
    val fn = definition.functions[function] ?: throw IllegalArgumentException("No function $module.$function")
    require(args.size == fn.parameterTypes.size) {
      "$module.$function takes ${fn.parameterTypes.size} arguments, got ${args.size}"
    }
    val converted = args.mapIndexed { i, arg -> convert(arg, fn.parameterTypes[i]) }
    return fn.body(converted).takeUnless { it == Unit }
  }

  private fun convert(value: Any?, type: Class<*>): Any? {
    if (value !is Map<*, *> || !Record::class.java.isAssignableFrom(type)) return value
    val record = type.getDeclaredConstructor().newInstance()
    for (field in type.declaredFields) {
      val key = field.getAnnotation(Field::class.java)?.key?.ifEmpty { field.name } ?: continue
      if (!value.containsKey(key)) continue
      field.isAccessible = true
      field.set(record, value[key])
    }
    return record
  }

  internal fun emit(module: Module, event: String, body: Map<String, Any?>) {
    val name = modules.entries.first { it.value.first === module }.key
    eventListener?.invoke(name, event, body)
  }

  internal fun onNewIntent(intent: Intent) {
    modules.values.forEach { (_, definition) -> definition.onNewIntent.forEach { it(intent) } }
  }

  internal fun destroy() {
    modules.values.forEach { (_, definition) -> definition.onDestroy.forEach { it() } }
    modules.clear()
  }
}
