/*
 * Success result carrying a status message, the picked files and a list of file paths, all marked
 * JsonNotNull.
 */
package uts.sdk.modules.rtFilePicker

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class ChooseFileSuccess(
  @JsonNotNull open var errMsg: String,
  @JsonNotNull open var tempFiles: UTSArray<PickerFile>,
  @JsonNotNull open var tempFilePaths: UTSArray<String>
) : UTSObject()
