/*
 * Typed options for a file pick: an optional count and type and extension filters, plus success,
 * fail and complete callbacks, each null when omitted.
 */
package uts.sdk.modules.rtFilePicker

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class ChooseFileOptions(
  open var count: Number? = null,
  open var fileTypes: UTSArray<String>? = null,
  open var extensions: UTSArray<String>? = null,
  open var success: ((result: ChooseFileSuccess) -> Unit)? = null,
  open var fail: ((error: ChooseFileFail) -> Unit)? = null,
  open var complete: ((result: Any) -> Unit)? = null
) : UTSObject()
