/*
 * Turns an app file into a content-scheme URI under this provider's authority. The provider's
 * insert, query, update, delete and getType return null or zero, so no rows or types come back
 * through them.
 */
package product.clicklabs.jugnoo.p2prental.utiles

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import java.io.File

class PhotoProvider : ContentProvider() {
    companion object {
        /**
         * Resolvers route a content URI to the provider registered under the same authority.
         */
        val authority = "product.clicklabs.jugnoo.PhotoProvider"

        /**
         * To generate uri for internal private files stored, in shareable format
         * */
        fun fileToUri(file: File): Uri {
            return Uri.fromFile(file).run {
                Uri.Builder()
                    .authority(authority)
                    .scheme("content")
                    .path(path)
                    .query(query)
                    .fragment(fragment)
                    .build()
            }
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    /**
     * Returning true reports a successful start; the provider has no state to set up.
     */
    override fun onCreate(): Boolean {
        return true
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }
}
