/*
 * Error contract for failed file picks, exposing a mutable numeric errCode.
 */
package uts.sdk.modules.rtFilePicker

import io.dcloud.uniapp.IUniError

interface ChooseFileFail : IUniError {
  override var errCode: Number
}
