/*
 * Stand-in for the host app's runtime (io.dcloud.uts), which no registry serves: the Android side
 * of the host, its current page, its activity results and its io and main dispatchers.
 */
package io.dcloud.uts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

typealias ActivityResultListener = (requestCode: Int, resultCode: Int, data: Intent?) -> Unit

/**
 * Stands for the host app's page: while it lives it is the uni activity, and it hands every
 * activity result to the listeners registered through UTSAndroid.onAppActivityResult.
 */
open class UniActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    UTSAndroid.uniActivity = this
  }

  override fun onDestroy() {
    if (UTSAndroid.uniActivity === this) UTSAndroid.uniActivity = null
    super.onDestroy()
  }

  @Deprecated("Activity results reach the module through the host page")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    for (listener in UTSAndroid.listeners.toList()) listener(requestCode, resultCode, data)
  }
}

class UTSTaskDispatcher(private val executor: Executor) {
  fun async(task: (param: Any?) -> Unit, param: Any?) {
    executor.execute { task(param) }
  }
}

object UTSAndroid {
  internal var uniActivity: Activity? = null
  internal val listeners = ArrayList<ActivityResultListener>()
  private val io = UTSTaskDispatcher(Executors.newSingleThreadExecutor { Thread(it, "uts-io").apply { isDaemon = true } })
  private val main = UTSTaskDispatcher { Handler(Looper.getMainLooper()).post(it) }

  fun `typeof`(value: Any?): String = when (value) {
    is String -> "string"
    is Number -> "number"
    is Boolean -> "boolean"
    is Function<*> -> "function"
    else -> "object"
  }

  fun getUniActivity(): Activity? = uniActivity

  fun onAppActivityResult(listener: ActivityResultListener) {
    listeners.add(listener)
  }

  fun offAppActivityResult(listener: ActivityResultListener) {
    listeners.remove(listener)
  }

  fun getDispatcher(name: String): UTSTaskDispatcher = if (name == "main") main else io
}
