/*
 * Sends a debug-level message under the given tag through XLog.
 */
package log

import com.elvishew.xlog.XLog

class LogUtils {
    companion object {
        fun log(tag: String, msg: String) {
            XLog.tag(tag).d(msg)
        }
    }
}
