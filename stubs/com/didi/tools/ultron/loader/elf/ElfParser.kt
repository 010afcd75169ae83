/* Stand-in for the Ultron loader's ELF reader (not in the tree): hands on to ReLinker's ElfParser. */
package com.didi.tools.ultron.loader.elf

import java.io.Closeable
import java.io.File

class ElfParser(file: File) : Closeable {
    private val parser = com.getkeepsafe.relinker.elf.ElfParser(file)

    /** The file's DT_NEEDED entries, e.g. "libc.so". */
    fun parseNeededDependencies(): List<String> = parser.parseNeededDependencies()

    override fun close() = parser.close()
}
