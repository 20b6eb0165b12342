/*
 * JSON-backed counterpart of ChooseFileOptions with the same nullable fields, but its callbacks
 * are untyped UTSCallback values instead of typed lambdas.
 */
package uts.sdk.modules.rtFilePicker

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class ChooseFileOptionsJSONObject : UTSJSONObject() {
  open var count: Number? = null
  open var fileTypes: UTSArray<String>? = null
  open var extensions: UTSArray<String>? = null
  open var success: UTSCallback? = null
  open var fail: UTSCallback? = null
  open var complete: UTSCallback? = null
}
