/*
 * Loads native libraries for the app from one of three places: the APK's native library directory,
 * a downloaded copy checked against an xxHash listed in a bundled JSON config, or a fallback
 * loader. preInit stores the application context and starts a background IO job that initializes
 * SoInstaller and parses the config into records, and install waits for that job before handing
 * boot-mode and lazy-mode records to SoInstaller. The remote entry points wait for ultronInitJob
 * when it is set, report the start, then try checkSoExist, then doLoadLibrary or fallbackLoad, and
 * report the outcome to the reporter and the callback. Every path consults and updates
 * loadedLibraries, so a name loaded once is not loaded again. Before a library from a file is
 * loaded, the dependencies listed in that file's ELF header are loaded first, except names in
 * SYSTEM_LIBS.
 */
package com.didi.tools.ultron.loader

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.JsonReader

import com.didi.tools.ultron.loader.data.SoRecord
import com.didi.tools.ultron.loader.elf.ElfParser
import com.didi.tools.ultron.loader.linker.ReLinker
import com.didi.tools.ultron.loader.util.getFileHashByXxHash
import com.didi.tools.ultron.loader.util.reportLoadFailure
import com.didi.tools.ultron.loader.util.reportLoadStart
import com.didi.tools.ultron.loader.util.reportLoadSuccess
import com.tools.ultron.soloader_library.Logger
import com.tools.ultron.soloader_library.UltronLoadLibrary

import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object SoLoader {

    private val TAG =Logger.tagWithPrefix( "SoLoader")
    /**
     * parseConfig opens an asset with this same name but spells it out, so the constant itself is
     * only used in the missing-file warning.
     */
    private const val CONFIG_FILENAME = "ultron_so_config.json"

    /**
     * Set true only after a config has been read through to its end. Remote loading needs both
     * this and initialized, otherwise both entry points use fallbackLoad.
     */
    private var configFileExists = false
    /**
     * Record modes from the config. install hands mode 0 and mode 1 records to SoInstaller, and a
     * record with any other mode is parsed but goes into neither list.
     */
    private const val LOAD_MODE_BOOT = 0

    private const val LOAD_MODE_LAZY = 1

    /**
     * Short names as produced by unmapLibraryName, e.g. a dependency "libc.so" becomes "c" and is
     * matched here. internalLoadLibrary does not load dependencies with these names.
     */
    private val SYSTEM_LIBS = arrayOf(
            "m",
            "amidi",
            "android",
            "mediandk",
            "binder_ndk",
            "c",
            "neuralnetworks",
            "stdc++",
            "EGL",
            "camera2ndk",
            "GLESv1_CM",
            "compiler_rt-extras",
            "sync",
            "GLESv2",
            "GLESv3",
            "dl",
            "vulkan",
            "z",
            "OpenMAXAL",
            "jnigraphics",
            "OpenSLES",
            "log",
            "aaudio"
    )

    /**
     * Set once by preInit, and initialized reports whether that has happened.
     */
    private lateinit var context: Context
    /**
     * Read from the config. When true, a failed download-and-load in either remote entry point is
     * retried with plain System.loadLibrary instead of failing at once.
     */
    private var experimental: Boolean = false
    internal var reporter: Reporter? = null
    /**
     * When null, every controlAllowed check is treated as allowed.
     */
    private var controller: Controller? = null

    /**
     * Runs SoInstaller.init and parseConfig on Dispatchers.IO. install joins it so that records
     * are complete before they are read.
     */
    private lateinit var initJob: Job

    /**
     * remote load 前会等待该 job 完成
     */
    internal lateinit var ultronInitJob: Job

    internal lateinit var eventKey: String

    /**
     * Checked before each load and appended to only after System.loadLibrary succeeds. It is a
     * concurrent list because loads run both on caller threads and in IO coroutines.
     */
    private val loadedLibraries = CopyOnWriteArrayList<String>()
    /**
     * Filled by parseConfig, which appends without clearing. It is read by install and
     * doLoadLibrary.
     */
    private val records = ArrayList<SoRecord>()

    /**
     * This becomes true as soon as preInit stores the context, even while initJob is still parsing
     * the config.
     */
    val initialized: Boolean
        get() = ::context.isInitialized

    /**
     * The configuration fields are assigned before preInit runs, so a repeated call replaces the
     * reporter, controller and eventKey but keeps the first context.
     */
    internal fun init(ctx: Context) {
        Logger.get().info(TAG,"init")
        val configuration = UltronInitializer.getConfiguration()
        reporter = configuration.reporter
        controller = configuration.controller
        eventKey=configuration.soLoaderEventKey
        preInit(ctx)
    }

    /**
     * Only the first call does anything. Later calls return before another init job can be
     * started.
     */
    internal  fun preInit(ctx: Context) {
        if (initialized) {
            return
        }
        Logger.get().info(TAG,"preInit")
        context = ctx.applicationContext
        initJob = GlobalScope.launch(Dispatchers.IO) {
            SoInstaller.init(context)
            parseConfig()
        }
    }

    /**
     * Expects an object with a "records" array of {name, url, md5, xxHash, mode} objects and an
     * optional "experimental" boolean, and skips unknown keys. Any parse error is rethrown as
     * IllegalStateException.
     */
    fun parseConfig() {
        val stream: InputStream
        try {
            stream = context.assets.open("ultron_so_config.json")
        } catch (e: FileNotFoundException) {
            Logger.get().warning(TAG, "Config file $CONFIG_FILENAME not exits")
            // When the asset is missing, SoInstaller still cleans up against the records collected
            // so far, which is an empty list on the first run.
            SoInstaller.deleteUselessSo(records)
            configFileExists = false
            return
        }
        try {
            val reader = JsonReader(InputStreamReader(stream))
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "records" -> {
                        reader.beginArray()
                        while (reader.hasNext()) {
                            reader.beginObject()
                            var name: String? = null
                            var url: String? = null
                            var md5: String? = null
                            var xxHash: String? = null
                            var mode = LOAD_MODE_LAZY
                            while (reader.hasNext()) {
                                when (reader.nextName()) {
                                    "name" -> name = reader.nextString()
                                    "url" -> url = reader.nextString()
                                    "md5" -> md5 = reader.nextString()
                                    "xxHash" -> xxHash = reader.nextString()
                                    "mode" -> mode = reader.nextInt()
                                    else -> reader.skipValue()
                                }
                            }
                            // Every record must carry name, url, md5 and xxHash. A missing one
                            // throws NullPointerException, which is rethrown below as
                            // IllegalStateException. A record without "mode" defaults to
                            // LOAD_MODE_LAZY.
                            records.add(SoRecord(name!!, url!!, md5!!, mode, xxHash!!))
                            reader.endObject()
                        }
                        reader.endArray()
                    }
                    "experimental" -> experimental = reader.nextBoolean()
                    else -> reader.skipValue()
                }
            }
            // configFileExists and the cleanup come only after the whole top-level object has been
            // consumed, so a config that throws earlier leaves remote loading disabled.
            configFileExists = true
            SoInstaller.deleteUselessSo(records)
            if (records.isNotEmpty()) {
                // The app-private "libs" directory is registered with the application class
                // loader, and only when at least one record was parsed.
                UltronLoadLibrary.installNativeLibraryPath(
                        context.applicationContext.classLoader,
                        context.getDir("libs", Context.MODE_PRIVATE)
                )
            }
            // This is reached after the install step above, so an error while closing the object
            // is still wrapped as a parse failure.
            reader.endObject()
        } catch (e: Exception) {
            throw IllegalStateException("Failed to parse config", e)
        }
    }

    /**
     * runBlocking holds the calling thread until initJob finishes. require throws
     * IllegalArgumentException if preInit was never called. Boot records are handed over before
     * lazy ones.
     */
    internal fun install() = runBlocking {
        Logger.get().info(TAG,"install")
        require(initialized) { "SoLoader is not initialized properly" }
        if (initJob.isActive) {
            // wait for initialization executed
            initJob.join()
        }
        // preInstall runs even when the config produced no records.
        SoInstaller.preInstall()
        Logger.get().info(TAG,"init job done records=$records")
        if (records.isNotEmpty()) {
            val bootRecords = records.filter { it.mode == LOAD_MODE_BOOT }
            if (bootRecords.isNotEmpty()) {
                SoInstaller.installBoot(bootRecords)
            }

            val lazyRecords = records.filter { it.mode == LOAD_MODE_LAZY }
            if (lazyRecords.isNotEmpty()) {
                SoInstaller.installLazy(lazyRecords)
            }
        }
    }
    /**
     * Used for dependencies. System.loadLibrary is tried first. On UnsatisfiedLinkError the
     * workaround file is used, but only if SoLoader is initialized and the file exists, and
     * otherwise the original error is rethrown.
     */
    @JvmStatic
    private fun loadLibrary(libraryName: String) {
        Logger.get().info(TAG, "Load library '$libraryName'")
        require(!TextUtils.isEmpty(libraryName)) { "Library name $libraryName is empty" }
        // A name already loaded returns with no further work.
        if (loadedLibraries.contains(libraryName)) return
        try {
            System.loadLibrary(libraryName)
            Logger.get().info(TAG, "Library '$libraryName' loaded normally")
            loadedLibraries.add(libraryName)
        } catch (e: UnsatisfiedLinkError) {
            if (!initialized) {
                throw e
            }
            val workaroundFile = SoInstaller.getWorkaroundLibFile(libraryName)
            if (!workaroundFile.exists()) {
                throw e
            }
            internalLoadLibrary(workaroundFile, libraryName)
        }
    }

    /**
     * The file is only used to read its NEEDED entries. Each entry is mapped back to a short name
     * and loaded through loadLibrary, for example "libfoo.so" becomes "foo", and then the library
     * itself is loaded by name.
     */
    private fun internalLoadLibrary(workaroundFile: File, libraryName: String) {
        kotlin.runCatching {
            val dependencies = ElfParser(workaroundFile).use { parser ->
                parser.parseNeededDependencies()
            }
            dependencies.forEach {
                val dependency = unmapLibraryName(it)
                if (dependency in SYSTEM_LIBS) {
                    // Skip system libraries
                    return@forEach
                }
                Logger.get().info(TAG, "Load dependency library '$it' for '$libraryName'")
                loadLibrary(dependency)
            }
        }.onFailure {
            Logger.get().error(TAG, "Load dependency library for $libraryName err", it)
            // Throwing inside onFailure means getOrThrow only returns when every dependency
            // loaded, so the library itself is not attempted after a dependency failure.
            throw it
        }.getOrThrow()
        Logger.get().info(TAG, "System load '$libraryName' with file $workaroundFile")
        // Only the name is passed here, not workaroundFile, so the system library lookup decides
        // which file is loaded.
        System.loadLibrary(libraryName)
        Logger.get().info(TAG, "System load '$libraryName' success")
        loadedLibraries.add(libraryName)
    }
    @JvmStatic
    fun loadLibraryRemote(libraryName: String, callback: Callback) {
        Logger.get().info(TAG, "Load library remote '$libraryName'")
        runBlocking {
            // If ultronInitJob was never assigned, there is no waiting.
            if (::ultronInitJob.isInitialized) {
                Logger.get().info(TAG, "wait for ultronInitJob")
                if (ultronInitJob.isActive) {
                    // wait for initialization executed
                    ultronInitJob.join()
                }
                Logger.get().info(TAG, "loadLibraryRemote ultronInitJob finished!")
            }
        }
        require(!TextUtils.isEmpty(libraryName)) { "Library name $libraryName is empty" }
        // -1 for unknown
        val processTime =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) android.os.SystemClock.uptimeMillis() - android.os.Process.getStartUptimeMillis() else -1L
        val startTime = System.currentTimeMillis()
        reportLoadStart(reporter, libraryName, processTime)
        val canRemoteLoad = initialized && configFileExists
        if (!canRemoteLoad) {
            Logger.get().warning(TAG, "SoLoader is not initialized properly, use fallback load")
        }
        // The entry point's name is passed so the controller can decide separately for the sync
        // and async calls.
        val controlAllowed = controller?.controlAllowed("loadLibraryRemote") ?: true
        if (!controlAllowed) {
            Logger.get().warning(TAG, "SoLoader loadLibraryRemote is not allowed, use fallback load")
        }
        // The callback is called on every success path and on remote failures. A fallback
        // failure is rethrown to the caller instead of being passed to the callback.
        checkSoExist(context, libraryName).onSuccess {
            if (it) {
                reportLoadSuccess(reporter, libraryName, processTime, startTime)
                callback.onSuccess()
                return
            }
            if (!canRemoteLoad || !controlAllowed) {
                // Uses the default relinker = true, so ReLinker is used when initialized.
                fallbackLoad(libraryName).run {
                    if (isSuccess) {
                        reportLoadSuccess(reporter, libraryName, processTime, startTime)
                        callback.onSuccess()
                    }
                    // The failure is reported, then getOrThrow rethrows it to the caller. On
                    // success it just returns Unit.
                    onFailure { reportLoadFailure(reporter, libraryName, it, processTime) }.getOrThrow()
                }
                return
            } else {
                // runBlocking is needed because doLoadLibrary suspends. In experimental mode a
                // fallback failure replaces the original error, and a fallback success makes the
                // whole attempt succeed.
                runCatching {
                    runBlocking {
                        doLoadLibrary(libraryName).onFailure {
                            if (experimental) {
                                fallbackLoad(libraryName, false).getOrThrow()
                            } else {
                                throw it
                            }
                        }
                    }
                }.onSuccess {
                    reportLoadSuccess(reporter, libraryName, processTime, startTime)
                    callback.onSuccess()
                }.onFailure {
                    reportLoadFailure(reporter, libraryName, it, processTime)
                    callback.onFailure(it)
                }
                return
            }
        }.onFailure {
            var error = it.message
            if (error == null) {
                error = it.toString()
            }
            Logger.get().info(TAG, "System load '$libraryName'failed $error")
            reportLoadFailure(reporter, libraryName, it, processTime)
            callback.onFailure(it)
        }
    }
    @JvmStatic
    fun loadLibraryRemoteAsync(libraryName: String, callback: Callback?) =
            GlobalScope.launch(Dispatchers.IO) {
                Logger.get().info(TAG, "Load library remote async '$libraryName'")
                if (::ultronInitJob.isInitialized) {
                    Logger.get().info(TAG, "wait for ultronInitJob")
                    if (ultronInitJob.isActive) {
                        // wait for initialization executed
                        ultronInitJob.join()
                    }
                    Logger.get().info(TAG, "loadLibraryRemoteAsync ultronInitJob finished!")
                }
                require(!TextUtils.isEmpty(libraryName)) { "Library name $libraryName is empty" }
                // -1 for unknown
                val processTime =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) android.os.SystemClock.uptimeMillis() - android.os.Process.getStartUptimeMillis() else -1L
                val startTime = System.currentTimeMillis()
                reportLoadStart(reporter, libraryName, processTime)
                val canRemoteLoad = initialized && configFileExists
                if (!canRemoteLoad) {
                    Logger.get().warning(TAG, "SoLoader is not initialized properly, use fallback load")
                }
                val controlAllowed = controller?.controlAllowed("loadLibraryRemoteAsync") ?: true
                if (!controlAllowed) {
                    Logger.get().warning(TAG, "SoLoader loadLibraryRemoteAsync is not allowed, use fallback load")
                }
                checkSoExist(context, libraryName).onSuccess {
                    if (it) {
                        reportLoadSuccess(reporter, libraryName, processTime, startTime)
                        callbackSuccess(callback)
                        // Ends the coroutine, so none of the load paths below run.
                        return@launch
                    }
                    if (canRemoteLoad && controlAllowed) {
                        runCatching {
                            // Called directly because this code is already inside a coroutine.
                            doLoadLibrary(libraryName).onFailure {
                                if (experimental) {
                                    fallbackLoad(libraryName, false).getOrThrow()
                                } else {
                                    throw it
                                }
                            }
                        }.onSuccess {
                            reportLoadSuccess(reporter, libraryName, processTime, startTime)
                            callbackSuccess(callback)
                        }.onFailure {
                            reportLoadFailure(reporter, libraryName, it, processTime)
                            callbackFailure(callback, it)
                        }
                    } else {
                        fallbackLoad(libraryName).run {
                            if (isSuccess) {
                                reportLoadSuccess(reporter, libraryName, processTime, startTime)
                                callbackSuccess(callback)
                            }
                            onFailure {
                                reportLoadFailure(reporter, libraryName, it, processTime)
                                callbackFailure(callback, it)
                            }
                        }
                    }
                }.onFailure {
                    var error = it.message
                    if (error == null) {
                        error = it.toString()
                    }
                    Logger.get().info(TAG, "System load '$libraryName'failed $error")
                    reportLoadFailure(reporter, libraryName, it, processTime)
                    callbackFailure(callback, it)
                }
            }

    /**
     * Finds the record whose name equals the workaround path of the mapped name, e.g. "foo"
     * becomes "libfoo.so" and its path from getWorkaroundLibPath. The cached file is downloaded
     * again unless it exists with a matching xxHash, and then it is loaded with its dependencies.
     * All errors end up in the returned Result.
     */
    suspend fun doLoadLibrary(libraryName: String): Result<Unit> = runCatching {

        if (loadedLibraries.contains(libraryName)) {
            Logger.get().warning(TAG, "Library '$libraryName' already loaded")
            return@runCatching
        }
        // The file is looked up by the raw libraryName, while the record is matched by the mapped
        // name.
        val libWorkaroundFile = SoInstaller.getWorkaroundLibFile(libraryName)
        val mappedLibraryName = mapLibraryName(libraryName)
        val workaroundLibPath = SoInstaller.getWorkaroundLibPath(mappedLibraryName)
        val record = records.find {
            it.name == workaroundLibPath
        } ?: throw LibraryLoadException(libraryName, "Couldn't find record")
        val exists = libWorkaroundFile.exists()
        var xxHash: String? = null
        if (exists) xxHash = getFileHashByXxHash(libWorkaroundFile.inputStream())
        // A missing file, or any difference from record.xxHash, triggers SoInstaller.install. The
        // md5 field is not compared here.
        if (
        !(exists && xxHash == record.xxHash)
        ) {
            Logger.get().info(TAG, "Invalid $libraryName file exits=$exists xxHash=$xxHash")
            // Download library
            val installResult = SoInstaller.install(record)
            installResult.onFailure {
                var error = it.message
                if (error == null) {
                    error = it.toString()
                }
                // file download fail
                throw LibraryLoadException(libraryName, "Couldn't download library file:$error")
            }
        }
        Logger.get().info(TAG, "Trying load library '$libraryName' with file $libWorkaroundFile")
        internalLoadLibrary(libWorkaroundFile, libraryName)
    }

    /**
     * ReLinker is used only when the context is set and relinker is true. Any thrown error is
     * captured in the Result.
     */
    private fun fallbackLoad(libraryName: String, relinker: Boolean = true): Result<Unit> {
        return runCatching {
            if (initialized && relinker) {
                Logger.get().info(TAG, "Fallback load '$libraryName' with ReLinker")
                ReLinker.loadLibrary(context, libraryName)
            } else {
                Logger.get().info(TAG, "Fallback load '$libraryName' with System")
                System.loadLibrary(libraryName)
            }
        }
    }

    /**
     * Returns success(true) if the library is already loaded, or if the APK's native directory has
     * the file and it loads. Returns failure if the file exists but loading throws, and
     * success(false) if the file is absent.
     */
    private fun checkSoExist(context: Context, libraryName: String): Result<Boolean> {
        // kotlin.run is inline, so the returns inside the lambdas leave checkSoExist directly.
        kotlin.run {

            if (loadedLibraries.contains(libraryName)) {
                Logger.get().warning(TAG, "Library '$libraryName' already loaded")
                return Result.success(true)
            }
            val libFile = File(context.applicationInfo.nativeLibraryDir, mapLibraryName(libraryName))
            if (libFile.exists()) {
                Logger.get().info(TAG, "'$libraryName' already exist in apk")
                // A leading "lib" is stripped so System.loadLibrary gets the short name, e.g.
                // "libfoo" becomes "foo".
                val name = if (libraryName.startsWith("lib")) libraryName.substring(3, libraryName.length) else libraryName
                runCatching {
                    internalLoadLibrary(libFile, name)
                }.onSuccess {
                    return Result.success(true)
                }.onFailure {
                    return Result.failure(it)
                }
            }
            return Result.success(false)
        }
    }

    /**
     * With a null callback nothing happens. Otherwise this suspends until onFailure has run on the
     * main dispatcher.
     */
    suspend fun callbackFailure(callback: Callback?, throwable: Throwable) {
        callback?.run {
            withContext(Dispatchers.Main) {
                onFailure(throwable)
            }
        }
    }

    /**
     * With a null callback nothing happens. Otherwise this suspends until onSuccess has run on the
     * main dispatcher.
     */
    suspend fun callbackSuccess(callback: Callback?) {
        callback?.run {
            withContext(Dispatchers.Main) {
                onSuccess()
            }
        }
    }

    /**
     * "libfoo" is stripped to "foo" and then mapped, and "foo" is mapped directly. Both give
     * "libfoo.so" on Android.
     */
    private fun mapLibraryName(libraryName: String): String {
        if (libraryName.startsWith("lib")) {
            val start = libraryName.indexOf("lib") + 3
            return System.mapLibraryName(libraryName.substring(start, libraryName.length))
        } else if (libraryName.startsWith("lib") && libraryName.endsWith(".so")) {
            return libraryName
        }
        return System.mapLibraryName(libraryName)
    }

    private fun unmapLibraryName(mappedLibraryName: String): String {
        // Drops the first three and last three characters, e.g. "libz.so" becomes "z". A name
        // shorter than six characters throws StringIndexOutOfBoundsException, which
        // internalLoadLibrary logs and rethrows.
        return mappedLibraryName.substring(3, mappedLibraryName.length - 3)
    }
}
