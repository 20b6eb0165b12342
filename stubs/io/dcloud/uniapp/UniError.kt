/*
 * Stand-in for the host app's runtime (io.dcloud.uniapp), which no registry serves: the error
 * shape that fail callbacks receive.
 */
package io.dcloud.uniapp

interface IUniError {
  var errSubject: String
  var errCode: Number
  var errMsg: String
}

open class UniError : IUniError {
  override var errSubject: String = ""
  override var errCode: Number = 0
  override var errMsg: String = ""
}
