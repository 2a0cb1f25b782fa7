/*
 * Stores, finds and deletes files in a named folder under the app's private files directory. Each
 * method builds the same folder path from filesDir and folderName, so a file written by saveFile
 * is found by getFile and removed by removeFile with the same two names.
 */
package com.dorsavex.calcalist.shared_utils

import android.content.Context
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object FileUtil {
    fun saveFile(context: Context, input: InputStream?, folderName: String, fileName: String): File {
        val path = context.filesDir?.absolutePath + "/$folderName/"
        val dir = File((path))

        if (!dir.exists()) {
            // The result of mkdirs is not checked, so a failure shows up only when the
            // FileOutputStream below is opened.
            dir.mkdirs()
        }

        val file = File(dir, fileName)

        try {
            input.use {
                BufferedOutputStream(FileOutputStream(file)).use { os ->
                    var read: Int
                    val bytes = ByteArray(DEFAULT_BUFFER_SIZE)

                    // A null input reads as end of stream at once, which leaves an empty file.
                    while ((input?.read(bytes) ?: -1).also { read = it } != -1) {
                        os.write(bytes, 0, read)
                    }

                    os.flush()
                }
            }
        } catch (e: IOException) {
            // A partial file is deleted before the IOException is rethrown, so no half-written
            // copy stays behind.
            file.delete()
            throw e
        }

        return file
    }

    fun getFile(context: Context, folderName: String, fileName: String): File {
        val path = context.filesDir?.absolutePath + "/$folderName/"
        val dir = File((path))
        return File(dir, fileName)
    }

    fun removeFile(context: Context, folderName: String, fileName: String) {
        val path = context.filesDir?.absolutePath + "/$folderName/"
        val dir = File((path))
        if (dir.isDirectory) {
            val children = dir.listFiles()
            if (children != null) {
                for (child in children) {
                    // Only the file with exactly this name is deleted.
                    if (child.name == fileName) {
                        child.delete()
                    }
                }
            }
        }
    }
}
