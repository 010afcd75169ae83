/*
 * Stand-in for the Ultron so-loader library's path installer (not in the tree): adds a folder to
 * the search path of the app's class loader (BaseDexClassLoader.pathList.nativeLibraryDirectories)
 * when the class loader has one; elsewhere it does nothing.
 */
package com.tools.ultron.soloader_library

import java.io.File

object UltronLoadLibrary {
    @JvmStatic
    fun installNativeLibraryPath(classLoader: ClassLoader, folder: File) {
        try {
            var type: Class<*>? = classLoader.javaClass
            var pathListField: java.lang.reflect.Field? = null
            while (type != null && pathListField == null) {
                pathListField = type.declaredFields.firstOrNull { it.name == "pathList" }
                type = type.superclass
            }
            if (pathListField == null) return
            pathListField.isAccessible = true
            val pathList = pathListField.get(classLoader) ?: return
            val dirsField = pathList.javaClass.getDeclaredField("nativeLibraryDirectories")
            dirsField.isAccessible = true
            @Suppress("UNCHECKED_CAST")
            val dirs = dirsField.get(pathList) as? MutableList<File> ?: return
            if (!dirs.contains(folder)) dirs.add(0, folder)
        } catch (ignore: Exception) {
        }
    }
}
