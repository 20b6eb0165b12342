/*
 * Outcome of saving a document: success and cancelled flags that default to false, alongside path,
 * location and errMsg strings.
 */
package uts.sdk.modules.rtFilePicker

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class SaveDocumentResult(
  @JsonNotNull open var success: Boolean = false,
  @JsonNotNull open var cancelled: Boolean = false,
  @JsonNotNull open var path: String,
  @JsonNotNull open var location: String,
  @JsonNotNull open var errMsg: String
) : UTSObject()
