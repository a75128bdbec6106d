package app.lockin.widget

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

/**
 * The bridge from JS to the native widgets.
 *
 * The feeds arrive as JSON strings and are handed to [WidgetStore] as they are.
 */
class LockInWidgetModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("LockInWidget")

    // Sent when a task is completed from a widget.
    Events("onComplete")

    // The feed only drives the next-task and upcoming widgets, so only those two are re-rendered.
    Function("setFeed") { json: String ->
      val ctx = appContext.reactContext ?: return@Function
      WidgetStore.setFeed(ctx, json)
      NextTaskWidget.updateAll(ctx)
      UpcomingWidget.updateAll(ctx)
    }

    Function("setToday") { json: String ->
      val ctx = appContext.reactContext ?: return@Function
      WidgetStore.setToday(ctx, json)
      Widgets.updateAll(ctx)
    }

    Function("setExtras") { json: String ->
      val ctx = appContext.reactContext ?: return@Function
      WidgetStore.setExtras(ctx, json)
      Widgets.updateAll(ctx)
    }

    // An empty id clears the focus.
    Function("setFocus") { id: String ->
      val ctx = appContext.reactContext ?: return@Function
      WidgetStore.setFocus(ctx, id.ifEmpty { null })
      FocusWidget.updateAll(ctx)
    }

    Function("locked") {
      // With no React context this returns null, as when no today data is stored.
      val ctx = appContext.reactContext ?: return@Function null
      WidgetStore.today(ctx)?.locked
    }

    // Completions made from a widget that JS has not cleared yet.
    Function("pendingCompletions") {
      val ctx = appContext.reactContext ?: return@Function emptyList<String>()
      WidgetStore.completed(ctx).toList()
    }

    Function("clear") {
      val ctx = appContext.reactContext ?: return@Function null
      // Everything is wiped, so every widget re-renders.
      WidgetStore.clear(ctx)
      Widgets.updateAll(ctx)
    }

    // Forward widget completions to JS while the module exists.
    OnCreate {
      // The event has no payload; JS reads the ids through pendingCompletions.
      NextTaskWidget.listener = { sendEvent("onComplete", emptyMap()) }
    }

    OnDestroy {
      // While null, widget completions raise no event here.
      NextTaskWidget.listener = null
    }
  }
}
