/*
 * Plain UTSError with a fixed message that carries a numeric failure code.
 */
package uts.sdk.modules.rtFilePicker

import io.dcloud.uts.UTSError

internal open class PickerFailure(code: Number) : UTSError("文件选择失败") {
  open lateinit var code: Number
  init {
    this.code = code
  }
}
