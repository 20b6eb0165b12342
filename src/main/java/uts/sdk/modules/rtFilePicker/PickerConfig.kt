/*
 * Non-null pick settings: a file count plus type and extension lists, unlike the nullable fields
 * of ChooseFileOptions.
 */
package uts.sdk.modules.rtFilePicker

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class PickerConfig(
  @JsonNotNull open var count: Number,
  @JsonNotNull open var fileTypes: UTSArray<String>,
  @JsonNotNull open var extensions: UTSArray<String>
) : UTSObject()
