/*
 * Groups a pick's caller options, its PickerConfig and the Android Activity, so all three travel
 * together.
 */
package uts.sdk.modules.rtFilePicker

import android.app.Activity
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class PendingRequest(
  @JsonNotNull open var options: ChooseFileOptions,
  @JsonNotNull open var config: PickerConfig,
  @JsonNotNull open var activity: Activity
) : UTSObject()
