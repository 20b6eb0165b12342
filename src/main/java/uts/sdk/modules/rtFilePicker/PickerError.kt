/*
 * UniError implementing ChooseFileFail, whose code picks its message from ERROR_MESSAGES.
 */
package uts.sdk.modules.rtFilePicker

import io.dcloud.uniapp.UniError

internal open class PickerError(code: Number) : UniError(), ChooseFileFail {
  override lateinit var errCode: Number
  init {
    errSubject = ERROR_SUBJECT
    errCode = code
    // If the lookup yields null, the fixed default message is used.
    errMsg = ERROR_MESSAGES.get(code) ?: "文件选择失败"
  }
}
