/*
 * Builds a command line as a list of string arguments; append and clearCommands return the list
 * itself so calls can chain, and build copies the list into an array.
 */
package com.ixtetec.ixtetec.other.ffmpeg

class FFmpegCmdList : ArrayList<String>() {
    override val size: Int get() = super.size

    fun clearCommands() : FFmpegCmdList {
        this.clear()
        return this
    }

    fun append(s: String) : FFmpegCmdList {
        this.add(s)
        return this
    }

    fun build() : Array<String?> {
        val arrayResult = arrayOfNulls<String>(this.size)
        for (i in 0 until this.size) {
            arrayResult[i] = this[i]
        }
        return arrayResult
    }

    fun buildString() : String {
        val cmdBuilder = StringBuilder()
        for (i in 0 until this.size) {
            cmdBuilder.append(this[i])
            // No space follows the last argument, and an empty list gives an empty string.
            if (i != (this.size - 1)) {
                cmdBuilder.append(" ")
            }
        }
        return cmdBuilder.toString()
    }
}
