/*
 * One picked file: its name, size and path, all required non-null fields.
 */
package uts.sdk.modules.rtFilePicker

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class PickerFile(
  @JsonNotNull open var name: String,
  @JsonNotNull open var size: Number,
  @JsonNotNull open var path: String
) : UTSObject()
