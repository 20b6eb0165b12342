/*
 * Lets the app pick files through the system content picker and save a local file out to shared
 * storage on Android. chooseFile turns the options into a PickerConfig, stores a PendingRequest,
 * registers an activity-result listener and launches ACTION_GET_CONTENT. onPickerActivityResult
 * then copies each chosen URI into the app cache on the io dispatcher and reports back on the main
 * dispatcher. Each copy is recorded in ownedPaths, so releaseFiles deletes only files this code
 * created. saveDocument writes into the Downloads collection on Android 10 and later and uses
 * ACTION_CREATE_DOCUMENT below that; it refuses while either active or saving is set.
 */
package uts.sdk.modules.rtFilePicker

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns

import io.dcloud.uts.Date
import io.dcloud.uts.Map
import io.dcloud.uts.Math
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSNumber
import io.dcloud.uts.UTSRegExp
import io.dcloud.uts._uA
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts.delete
import io.dcloud.uts.has
import io.dcloud.uts.indexOf
import io.dcloud.uts.lastIndexOf
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus
import io.dcloud.uts.resolveUTSValueIterator
import io.dcloud.uts.split
import io.dcloud.uts.substring
import io.dcloud.uts.times
import io.dcloud.uts.toLowerCase
import io.dcloud.uts.toString

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.Collections

/**
 * Also names the subdirectory of the app cache that holds the picked-file copies.
 */
val ERROR_SUBJECT = "rt-file-picker"

/**
 * The numeric codes passed to fail throughout this file are the keys of this table.
 */
val ERROR_MESSAGES: Map<Number, String> = Map<Number, String>(_uA(
	_uA(9020001, "文件选择参数无效"),
	_uA(9020002, "用户取消选择"),
	_uA(9020003, "无权读取所选文件"),
	_uA(9020004, "文件读取失败"),
	_uA(9020005, "系统文件选择器不可用"),
	_uA(9020006, "文件选择插件运行失败"),
	_uA(9020007, "文件类型不符合要求"),
	_uA(9020008, "文件选择器已打开")
))

/**
 * These four lists are consulted by acceptsName only when no explicit extensions were given;
 * entries are lowercase because the file's extension is lowercased before lookup.
 */
val DOCUMENT_EXTENSIONS: UTSArray<String> = _uA("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "csv")
val IMAGE_EXTENSIONS: UTSArray<String> = _uA("jpg", "jpeg", "png", "gif", "webp", "heic", "bmp")
val VIDEO_EXTENSIONS: UTSArray<String> = _uA("mp4", "mov", "m4v", "avi", "mkv", "webm")
val AUDIO_EXTENSIONS: UTSArray<String> = _uA("mp3", "m4a", "wav", "aac", "flac", "ogg")
/**
 * Every requested fileTypes entry must appear here, or normalizeOptions rejects the options.
 */
val FILE_TYPES: UTSArray<String> = _uA("all", "image", "video", "audio", "document")

/**
 * The two request codes differ so that the picker listener and the save listener each ignore the
 * other's results.
 */
val REQUEST_CODE = 18973
val SAVE_REQUEST_CODE = 18974

// 一次只允许一个 UI 请求。
var pendingRequest: PendingRequest? = null
/**
 * Non-null only between launching the picker and receiving its result;
 * removeActivityResultCallback clears it.
 */
var activityResultCallback: ((requestCode: Int, resultCode: Int, data: Intent?) -> Unit)? = null
/**
 * Stays true until the result is fully handled, including the copying on the io dispatcher, so a
 * second chooseFile during copying is refused.
 */
var active = false
/**
 * Same role as activityResultCallback, but for the pre-Android 10 save flow.
 */
var saveActivityResultCallback: ((requestCode: Int, resultCode: Int, data: Intent?) -> Unit)? = null
var saving = false
/**
 * Absolute paths of cache copies made by copySelectedFile; releaseFiles refuses to delete any path
 * that is not in this set.
 */
val ownedPaths: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet<String>())

/**
 * Returns null on any invalid field, and chooseFile turns that into code 9020001. For example,
 * extensions ["PDF", "pdf"] become ["pdf"], and fileTypes is then forced to ["all"].
 */
fun normalizeOptions(options: ChooseFileOptions): PickerConfig? {
	val count: Number = options.count ?: 1
	// count defaults to 1 and must be a whole number from 1 to 100, so 0, 2.5 and 101 are all
	// rejected.
	if (!UTSNumber.isInteger(count) || (count.compareTo(1) < 0) || (count.compareTo(100) > 0)) {
		return null
	}

	val extensions = options.extensions ?: UTSArray()
	if (!UTSArray.isArray(extensions)) {
		return null
	}
	val normalizedExtensions = UTSArray<String>()
	for (itemValue in resolveUTSValueIterator(extensions)) {
		val item = itemValue as String
		// Only letters and digits are allowed, so ".pdf" or "tar.gz" makes the whole call fail
		// rather than being trimmed.
		if (UTSAndroid.`typeof`(item) != "string" || !UTSRegExp("^[a-zA-Z0-9]+$", "").test(item)) {
			return null
		}
		val extension = item.toLowerCase()
		if (normalizedExtensions.indexOf(extension) < 0) {
			normalizedExtensions.push(extension)
		}
	}
	// Explicit extensions override fileTypes entirely, and the caller's fileTypes are not even
	// validated in that case.
	val fileTypes = if (normalizedExtensions.length.compareTo(0) > 0) {
		_uA("all")
	} else {
		options.fileTypes ?: _uA("all")
	}

	// An empty fileTypes array is invalid, whereas an empty extensions array just means no
	// extension filter.
	if (!UTSArray.isArray(fileTypes) || (fileTypes.length.compareTo(1) < 0)) {
		return null
	}

	val normalizedFileTypes = UTSArray<String>()
	for (itemValue in resolveUTSValueIterator(fileTypes)) {
		val item = itemValue as String
		if (UTSAndroid.`typeof`(item) != "string") {
			return null
		}
		val fileType = item.toLowerCase()
		if (FILE_TYPES.indexOf(fileType) < 0) {
			return null
		}
		if (normalizedFileTypes.indexOf(fileType) < 0) {
			normalizedFileTypes.push(fileType)
		}
	}

	return PickerConfig(
		count,
		normalizedFileTypes,
		normalizedExtensions
	)
}

/**
 * Decides from the display name alone. Example: fileTypes ["image", "document"] and "Report.PDF"
 * give "pdf", which is found in DOCUMENT_EXTENSIONS, so the result is true.
 */
fun acceptsName(name: String, config: PickerConfig): Boolean {
	// With no extension filter, "all" admits every name, even when other types are listed beside
	// it.
	if ((config.extensions.length.compareTo(1) < 0) && (config.fileTypes.indexOf("all") >= 0)) {
		return true
	}
	val dotIndex = name.lastIndexOf(".")
	// Rejects names with no dot (index -1), a leading dot such as ".env" (index 0), or a trailing
	// dot such as "a.".
	if ((dotIndex.compareTo(0) <= 0) || (dotIndex.compareTo(name.length - 1) >= 0)) {
		return false
	}
	val extension = (name.split(".").pop() ?: "").toLowerCase()
	if (config.extensions.length.compareTo(0) > 0) {
		return config.extensions.indexOf(extension) >= 0
	}
	if (config.fileTypes.indexOf("image") >= 0 && IMAGE_EXTENSIONS.indexOf(extension) >= 0) return true
	if (config.fileTypes.indexOf("video") >= 0 && VIDEO_EXTENSIONS.indexOf(extension) >= 0) return true
	if (config.fileTypes.indexOf("audio") >= 0 && AUDIO_EXTENSIONS.indexOf(extension) >= 0) return true
	if (config.fileTypes.indexOf("document") >= 0 && DOCUMENT_EXTENSIONS.indexOf(extension) >= 0) return true
	return false
}

fun pickerMime(config: PickerConfig): String {
	if (config.extensions.length.compareTo(0) > 0 || config.fileTypes.length.compareTo(1) > 0) {
		return "*/*"
	}
	if (config.fileTypes[0] == "image") return "image/*"
	if (config.fileTypes[0] == "video") return "video/*"
	if (config.fileTypes[0] == "audio") return "audio/*"
	return "*/*"
}

/**
 * tempFilePaths lists the same paths as files, in the same order.
 */
fun succeed(options: ChooseFileOptions, files: UTSArray<PickerFile>) {
	val tempFilePaths = UTSArray<String>()
	for (fileValue in resolveUTSValueIterator(files)) {
		val file = fileValue as PickerFile
		tempFilePaths.push(file.path)
	}
	val successRes = ChooseFileSuccess(
		"chooseFile:ok",
		files,
		tempFilePaths
	)
	// Each callback is guarded separately so that a throwing success handler still lets complete
	// run.
	try {
		options.success?.invoke(successRes)
	} catch (error: Throwable) {
		console.error(error)
	}
	try {
		options.complete?.invoke(successRes)
	} catch (error: Throwable) {
		console.error(error)
	}
}

/**
 * Mirrors succeed: fail and then complete both receive the same PickerError, each guarded on its
 * own.
 */
fun fail(options: ChooseFileOptions, code: Number) {
	val errRes = PickerError(code)
	try {
		options.fail?.invoke(errRes)
	} catch (error: Throwable) {
		console.error(error)
	}
	try {
		options.complete?.invoke(errRes)
	} catch (error: Throwable) {
		console.error(error)
	}
}

/**
 * Safe to call repeatedly; after the first call it returns at once.
 */
fun removeActivityResultCallback() {
	val callback = activityResultCallback ?: return
	UTSAndroid.offAppActivityResult(callback)
	activityResultCallback = null
}

/**
 * Multi-selection results arrive in clipData and are capped at count, so 5 picked items with count
 * 3 yield the first 3. Items without a URI are skipped. A single pick comes back in data.data
 * instead.
 */
fun selectedUris(data: Intent?, count: Number): UTSArray<Uri> {
	val uris = UTSArray<Uri>()
	if (data == null) {
		return uris
	}
	val clipData = data.clipData
	if (clipData != null) {
		var index = 0
		while ((index < clipData.itemCount) && (uris.length.compareTo(count) < 0)) {
			clipData.getItemAt(index).uri?.let { uris.push(it) }
			index++
		}
	} else {
		data.data?.let { uris.push(it) }
	}
	return uris
}

/**
 * Queries the provider for a display name, falling back to the URI's last segment or "file". It
 * checks the name against the config before any bytes are read, then copies the content into the
 * cache directory and returns the name, the byte count and the new path.
 */
fun copySelectedFile(activity: Activity, uri: Uri, config: PickerConfig): PickerFile {
	val resolver = activity.contentResolver
	var name = uri.lastPathSegment ?: "file"
	val projection = _uA(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE).toTypedArray()
	val cursor: Cursor? = resolver.query(uri, projection, null, null, null)
	cursor?.use {
		if (it.moveToFirst()) {
			val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
			if ((nameIndex >= 0) && !it.isNull(nameIndex)) {
				name = it.getString(nameIndex) ?: name
			}
		}
	}

	// A rejected type throws PickerFailure(9020007), which onPickerActivityResult reports as is.
	if (!acceptsName(name, config)) {
		throw PickerFailure(9020007)
	}

	val directory = File(activity.cacheDir, ERROR_SUBJECT)
	if (!directory.exists() && !directory.mkdirs()) {
		throw PickerFailure(9020004)
	}

	val dotIndex = name.lastIndexOf(".")
	// The extension keeps its dot and is lowercased, so "Scan.JPG" gives ".jpg"; a name without a
	// usable dot gives no extension.
	val extension = if (dotIndex.compareTo(0) > 0) name.substring(dotIndex).toLowerCase() else ""
	val timestamp = Date.now().toString(10)
	// Combining a millisecond timestamp with a random number keeps names of copies made within the
	// same batch distinct.
	val random = Math.floor(Math.random() * 1000000000).toString(10)
	val file = File(directory, "$timestamp-$random$extension")

	val stream: InputStream? = resolver.openInputStream(uri)
	if (stream == null) {
		throw PickerFailure(9020004)
	}
	var output: FileOutputStream? = null
	var bytesWritten: Number = 0
	try {
		output = FileOutputStream(file)
		val buffer = ByteArray(8192)
		var read = stream.read(buffer)
		while (read >= 0) {
			output.write(buffer, 0, read)
			// The size reported to the caller is the number of bytes actually copied, not a size
			// reported by the provider.
			bytesWritten += read
			read = stream.read(buffer)
		}
		output.flush()
	} catch (error: Throwable) {
		try {
			output?.close()
		} catch (closeError: Throwable) {
			console.error(closeError)
		}
		try {
			stream.close()
		} catch (closeError: Throwable) {
			console.error(closeError)
		}
		// A partial copy is deleted before rethrowing, so it never reaches ownedPaths.
		file.delete()
		throw error
	}
	try {
		output?.close()
	} catch (closeError: Throwable) {
		console.error(closeError)
	}
	try {
		stream.close()
	} catch (closeError: Throwable) {
		console.error(closeError)
	}

	val path = file.absolutePath
	// Registering the path is what later allows releaseFiles to delete it.
	ownedPaths.add(path)
	return PickerFile(name, bytesWritten, path)
}

/**
 * Ignores results for other request codes, and ignores late results when no request is pending.
 */
fun onPickerActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
	if (requestCode != REQUEST_CODE) return
	val request = pendingRequest ?: return
	// Unregisters before any reply, so one picker launch is answered at most once.
	removeActivityResultCallback()

	if (resultCode != Activity.RESULT_OK) {
		pendingRequest = null
		active = false
		// RESULT_CANCELED maps to 9020002; any other non-OK code maps to 9020005.
		fail(request.options, if (resultCode == Activity.RESULT_CANCELED) 9020002 else 9020005)
		return
	}

	val uris = try {
		selectedUris(data, request.config.count)
	} catch (_: Throwable) {
		pendingRequest = null
		active = false
		fail(request.options, 9020006)
		return
	}
	if (uris.length.compareTo(1) < 0) {
		pendingRequest = null
		active = false
		fail(request.options, 9020004)
		return
	}

	// Copying runs off the main thread, while state reset and the caller's callbacks run back on
	// the main dispatcher.
	UTSAndroid.getDispatcher("io").async({
		val copiedFiles = UTSArray<PickerFile>()
		// Used when the loop stops on an error that is neither a PickerFailure nor a
		// SecurityException; a SecurityException maps to 9020003.
		var errorCode: Number = 9020004
		try {
			for (uriValue in resolveUTSValueIterator(uris)) {
				copiedFiles.push(copySelectedFile(request.activity, uriValue as Uri, request.config))
			}
		} catch (error: Throwable) {
			errorCode = if (error is PickerFailure) {
				error.code
			} else if (error is SecurityException) {
				9020003
			} else {
				9020004
			}
			// The result is all or nothing: after a failure, copies already made are deleted and
			// dropped from ownedPaths.
			for (copiedFileValue in resolveUTSValueIterator(copiedFiles)) {
				val copiedFile = copiedFileValue as PickerFile
				File(copiedFile.path).delete()
				ownedPaths.delete(copiedFile.path)
			}
		}
		UTSAndroid.getDispatcher("main").async({
			pendingRequest = null
			active = false
			// Success requires every URI to have been copied; otherwise the recorded error code is
			// reported.
			if (numberEquals(copiedFiles.length, uris.length)) {
				succeed(request.options, copiedFiles)
			} else {
				fail(request.options, errorCode)
			}
		}, null)
	}, null)
}

/**
 * The order of checks matters: invalid options fail with 9020001 even while a picker is open, and
 * only then does an open picker give 9020008.
 */
fun chooseFile(options: ChooseFileOptions) {
	val config = normalizeOptions(options)
	if (config == null) {
		fail(options, 9020001)
		return
	}
	if (active) {
		fail(options, 9020008)
		return
	}
	val activity = UTSAndroid.getUniActivity()
	if (activity == null) {
		fail(options, 9020005)
		return
	}

	active = true
	pendingRequest = PendingRequest(options, config, activity)

	val intent = Intent(Intent.ACTION_GET_CONTENT)
	intent.addCategory(Intent.CATEGORY_OPENABLE)
	intent.type = pickerMime(config)
	// Multi-select is requested only when count is above 1.
	intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.count.compareTo(1) > 0)

	val callback = { requestCode: Int, resultCode: Int, data: Intent? ->
		onPickerActivityResult(requestCode, resultCode, data)
	}
	activityResultCallback = callback
	// The listener is registered before the activity is launched, so a result cannot arrive before
	// anything is listening.
	UTSAndroid.onAppActivityResult(callback)

	UTSAndroid.getDispatcher("main").async({
		try {
			activity.startActivityForResult(intent, REQUEST_CODE)
		} catch (_: Throwable) {
			// If the launch throws, all state set above is undone so a later chooseFile is not
			// blocked.
			removeActivityResultCallback()
			pendingRequest = null
			active = false
			fail(options, 9020005)
		}
	}, null)
}

/**
 * Paths not in ownedPaths are skipped silently, and a repeated path is harmless because it is
 * removed from the set after its first deletion.
 */
fun releaseFiles(paths: UTSArray<String>) {
	for (pathValue in resolveUTSValueIterator(paths)) {
		val path = pathValue as String
		if (!ownedPaths.has(path)) {
			continue
		}
		File(path).delete()
		ownedPaths.delete(path)
	}
}

/**
 * Builds the result object and calls the callback, logging rather than propagating anything it
 * throws.
 */
fun saveResult(
	callback: (res: SaveDocumentResult) -> Unit,
	success: Boolean,
	cancelled: Boolean,
	path: String,
	location: String,
	errMsg: String
) {
	val result = SaveDocumentResult(success, cancelled, path, location, errMsg)
	try {
		callback.invoke(result)
	} catch (error: Throwable) {
		console.error(error)
	}
}

/**
 * Streams the local file into the content URI in 8192-byte chunks. On failure it closes both
 * streams and rethrows, and leaves any cleanup of the target to its caller.
 */
fun copyToUri(activity: Activity, sourcePath: String, uri: Uri) {
	val input = FileInputStream(File(sourcePath))
	var output: OutputStream? = null
	try {
		output = activity.contentResolver.openOutputStream(uri)
			?: throw UTSError("无法写入目标文件")
		val buffer = ByteArray(8192)
		var read = input.read(buffer)
		while (read >= 0) {
			output.write(buffer, 0, read)
			read = input.read(buffer)
		}
		output.flush()
	} catch (error: Throwable) {
		try {
			output?.close()
		} catch (closeError: Throwable) {
			console.error(closeError)
		}
		try {
			input.close()
		} catch (closeError: Throwable) {
			console.error(closeError)
		}
		throw error
	}
	try {
		output?.close()
	} catch (closeError: Throwable) {
		console.error(closeError)
	}
	try {
		input.close()
	} catch (closeError: Throwable) {
		console.error(closeError)
	}
}

/**
 * Takes the text after the last dot; with no dot, lastIndexOf gives -1, so the whole name is used,
 * and a name of just "pdf" maps to application/pdf. Unlisted extensions such as docx get
 * application/octet-stream.
 */
fun documentMime(fileName: String): String {
	val extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase()
	if (extension == "pdf") return "application/pdf"
	if (extension == "xlsx") return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
	if (extension == "xls") return "application/vnd.ms-excel"
	if (extension == "csv") return "text/csv"
	return "application/octet-stream"
}

fun saveDocument(
	filePath: String,
	fileName: String,
	callback: (res: SaveDocumentResult) -> Unit
) {
	// A save is refused while a picker or another save is in progress.
	if (saving || active) {
		saveResult(callback, false, false, "", "", "文件选择器正在使用")
		return
	}
	val activity = UTSAndroid.getUniActivity()
	val source = File(filePath)
	if ((activity == null) || !source.exists() || (fileName.length < 1) ||
		(fileName.indexOf("/").compareTo(0) >= 0) || (fileName.indexOf("\\").compareTo(0) >= 0)) {
		saveResult(callback, false, false, "", "", "待保存文件不存在或类型不正确")
		return
	}
	// Cleared only in the main-dispatcher replies below, or when the save screen fails to open.
	saving = true

	// Android 10 及以上直接写入系统下载目录，不打开系统保存界面。
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
		UTSAndroid.getDispatcher("io").async({
			var uri: Uri? = null
			var errorMessage = ""
			try {
				val resolver = activity.contentResolver
				val values = ContentValues()
				values.put(MediaStore.Downloads.DISPLAY_NAME, fileName)
				values.put(MediaStore.Downloads.MIME_TYPE, documentMime(fileName))
				values.put(MediaStore.Downloads.RELATIVE_PATH, "${Environment.DIRECTORY_DOWNLOADS}/")
				// IS_PENDING 1 hides the entry while it is written; it is set back to 0 only after
				// the copy succeeds.
				values.put(MediaStore.Downloads.IS_PENDING, 1)
				uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
					?: throw UTSError("无法创建系统下载文件")
				copyToUri(activity, filePath, uri)
				val ready = ContentValues()
				ready.put(MediaStore.Downloads.IS_PENDING, 0)
				resolver.update(uri, ready, null, null)
			} catch (_: Throwable) {
				errorMessage = "保存到系统下载目录失败"
				// On failure the half-created Downloads entry is deleted, with errors from that
				// deletion ignored.
				uri?.let {
					try {
						activity.contentResolver.delete(it, null, null)
					} catch (_: Throwable) {
					}
				}
			}
			val savedUri = uri
			UTSAndroid.getDispatcher("main").async({
				saving = false
				if ((errorMessage.length == 0) && (savedUri != null)) {
					// The reported path is the MediaStore content URI string, not a file-system
					// path.
					saveResult(callback, true, false, savedUri.toString(), "downloads", "saveDocument:ok")
				} else {
					saveResult(callback, false, false, "", "", errorMessage)
				}
			}, null)
		}, null)
		return
	}

	val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
	intent.addCategory(Intent.CATEGORY_OPENABLE)
	intent.type = documentMime(fileName)
	intent.putExtra(Intent.EXTRA_TITLE, fileName)
	// Handles only SAVE_REQUEST_CODE and unregisters itself on its first matching result.
	val callbackRef = { requestCode: Int, resultCode: Int, data: Intent? ->
		if (requestCode == SAVE_REQUEST_CODE) {
			saveActivityResultCallback?.let { UTSAndroid.offAppActivityResult(it) }
			saveActivityResultCallback = null
			val target = data?.data
			if ((resultCode == Activity.RESULT_OK) && (target != null)) {
				UTSAndroid.getDispatcher("io").async({
					var copied = true
					try {
						copyToUri(activity, filePath, target)
					} catch (_: Throwable) {
						copied = false
						// The document the save screen created is deleted, with errors from that
						// deletion ignored.
						try {
							DocumentsContract.deleteDocument(activity.contentResolver, target)
						} catch (_: Throwable) {
						}
					}
					UTSAndroid.getDispatcher("main").async({
						saving = false
						saveResult(
							callback,
							copied,
							false,
							if (copied) target.toString() else "",
							if (copied) "files" else "",
							if (copied) "saveDocument:ok" else "保存文件失败"
						)
					}, null)
				}, null)
			} else {
				saving = false
				// Only RESULT_CANCELED counts as cancelled; RESULT_OK without a target URI reports
				// cancelled as false.
				saveResult(callback, false, resultCode == Activity.RESULT_CANCELED, "", "", "已取消保存")
			}
		}
	}
	saveActivityResultCallback = callbackRef
	UTSAndroid.onAppActivityResult(callbackRef)
	UTSAndroid.getDispatcher("main").async({
		try {
			activity.startActivityForResult(intent, SAVE_REQUEST_CODE)
		} catch (_: Throwable) {
			UTSAndroid.offAppActivityResult(callbackRef)
			saveActivityResultCallback = null
			saving = false
			saveResult(callback, false, false, "", "", "无法打开系统保存界面")
		}
	}, null)
}

// JS bridge 只承担结构转换，不复制选择器、文件所有权或 Activity 生命周期的业务判断。
fun chooseFileByJs(options: ChooseFileOptionsJSONObject) {
	// Copies each field across unchanged and forwards each callback through a lambda, so a missing
	// JS callback simply does nothing.
	chooseFile(ChooseFileOptions(
		count = options.count,
		fileTypes = options.fileTypes,
		extensions = options.extensions,
		success = { res -> options.success?.invoke(res) },
		fail = { err -> options.fail?.invoke(err) },
		complete = { resOrErr -> options.complete?.invoke(resOrErr) }
	))
}

fun releaseFilesByJs(paths: UTSArray<String>) {
	releaseFiles(paths)
}

fun saveDocumentByJs(filePath: String, fileName: String, callback: UTSCallback) {
	// 复用回调上缓存的函数对象，避免每次调用生成新的包装函数
	val fnJS = if (callback.fnJS != null) {
		callback.fnJS
	} else {
		callback.fnJS = fun(result: SaveDocumentResult) {
			callback.invoke(result)
		}
		callback.fnJS
	}
	// The cast relies on fnJS holding a function of this shape, as assigned just above when the
	// cache was empty.
	saveDocument(filePath, fileName, fnJS as (result: SaveDocumentResult) -> Unit)
}
