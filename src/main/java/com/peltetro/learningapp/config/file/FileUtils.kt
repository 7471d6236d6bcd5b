/*
 * Starts a FileDownloader task that fetches url into savePath. create builds the task, setPath
 * sets the destination, and the anonymous listener is attached to receive the task's lifecycle
 * callbacks. start then queues the task.
 */
package com.peltetro.learningapp.config.file

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader

object FileUtils {

    private fun downloadFile(url: String, savePath: String) {
        FileDownloader.getImpl().create(url)
            .setPath(savePath)
            .setListener(object : FileDownloadListener() {
                override fun warn(task: BaseDownloadTask) {
                }

                override fun completed(task: BaseDownloadTask) {
                }

                // pending, progress and paused report the bytes received so far against the total,
                // as Int counts.
                override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                }

                override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                }

                override fun error(task: BaseDownloadTask, e: Throwable) {
                }

                override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                }

                // connected carries the server etag and a flag saying whether the transfer resumes
                // an earlier partial download.
                override fun connected(
                    task: BaseDownloadTask,
                    etag: String,
                    isContinue: Boolean,
                    soFarBytes: Int,
                    totalBytes: Int
                ) {
                }

                // retry reports the cause and the attempt count before the library tries again.
                override fun retry(
                    task: BaseDownloadTask,
                    ex: Throwable,
                    retryingTimes: Int,
                    soFarBytes: Int
                ) {
                }

                override fun blockComplete(task: BaseDownloadTask) {
                }
            }).start()
    }

}
