/*
 * Gives callers the path of a local sites.json file in the app's external files directory. The
 * first time the path is requested and the "Files" directory is missing, the getter creates it. It
 * then recursively copies the bundled asset folder of the same name into it through
 * copyAssetFolder and copyAssetFile. App.globalApplicationContext must be set before the first
 * call.
 */
package de.zallatix.uci_kinowelt.services.util

import android.content.Context
import de.zallatix.uci_kinowelt.sections.main.App
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ResourceProvider {
    companion object {

        // region Verweis auf lokale JSON-Dateien
        private val localDirectoryURL: String
            get() {
                val fileDirectory = File(App.globalApplicationContext.getExternalFilesDir(null), "Files")
                // Only the existence of the directory is checked, so a directory left over from an
                // interrupted copy is not filled again.
                if (!fileDirectory.isDirectory){
                    // Beim ersten Zugriff die mitgelieferten Assets in das Verzeichnis kopieren
                    fileDirectory.mkdir()
                    val sourceFolder = "Files"
                    val targetFolder = fileDirectory.toString()
                    // The copy result is not checked here, so the path is returned whether or not
                    // copying succeeded.
                    copyAssetFolder(App.globalApplicationContext, sourceFolder, targetFolder)
                }

                return fileDirectory.toString()
            }

        fun getSitesJSON(): String = localDirectoryURL + "/sites.json"
        // endregion

        private fun copyAssetFolder(context: Context, srcName: String, dstName: String): Boolean {
            return try {
                // AssetManager.list gives an empty array for a plain file, so an empty result is
                // treated as a file; a null result returns false.
                context.assets.list(srcName)?.let { result ->
                    if (result.isEmpty()) { // Dateisystem Datei
                        copyAssetFile(context, srcName, dstName)
                    } else {
                        // Create destination directory
                        var success = File(dstName).mkdirs()
                        // The non-short-circuiting and keeps copying the remaining entries after a
                        // failure. For example, "Files" with entry "sites.json" recurses into
                        // "Files/sites.json" and the target directory plus "/sites.json".
                        result.forEach {
                            success = success and copyAssetFolder(context, srcName + File.separator + it, dstName + File.separator + it)
                        }
                        success
                    }
                } ?: return false
            } catch (e: IOException) {
                println("DEBUG: copyAssetFolder ERROR $e")
                false
            }
        }

        /**
         * Streams one asset into a file in 1024-byte chunks, overwriting any existing file. It
         * returns true only after the whole copy completes, and any IOException gives false.
         */
        private fun copyAssetFile(context: Context, srcName: String, dstName: String): Boolean {
            try {
                // Read data from assets
                context.assets.open(srcName).use { inStream ->

                    // Write data to external storage
                    FileOutputStream(File(dstName)).use { outStream ->

                        // Transfer bytes from in to out
                        val buffer = ByteArray(1024)
                        var length: Int
                        // read returns -1 at the end of the stream, and only the bytes actually
                        // read in each pass are written.
                        while (inStream.read(buffer).also { length = it } != -1) {
                            outStream.write(buffer, 0, length)
                        }
                    }
                }
                return true
            } catch (e: IOException) {
                println("DEBUG: copyAssetFile() ERROR $e")
            }
            return false
        }

    }
}
