/*
 * Prepares images for upload. compressBitmap re-encodes a picture at JPEG quality 50 into an
 * app-private folder and returns the new path. packageFile can then wrap that path as the
 * multipart "file" part of a request.
 */
package com.peltetro.learningapp.config.file

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

object FileUploadUtil {

    fun packageFile(path: String) : MultipartBody.Part {
        val file = File(path)
        // The body streams from the file when the request is written, so the path must still exist
        // when the request is sent.
        val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        return MultipartBody.Part.createFormData("file", file.name, requestFile)
    }

    /**
     * 压缩图片并保存到本地，返回保存后的图片路径，失败时返回 null
     */
    fun compressBitmap(context: Context, path : String): String? {
        // If the path is missing or unreadable, oldBitmap is null and reading its width throws.
        // That exception lands in the catch, so the method returns null.
        try {
            val oldBitmap = ImageUtils.getBitmap(path)
            LogUtils.d("----压缩前图片大小为：${oldBitmap.width},${oldBitmap.height}")
            // 压缩质量为50
            val compressedBytes = ImageUtils.compressByQuality(oldBitmap,50,true)
            val newBitmap = ImageUtils.bytes2Bitmap(compressedBytes)
            // 保存到本地后的图片路径
            var rootFile = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            // Falls back to the internal cache directory when external storage is unavailable, for
            // example when it is not mounted.
            if (rootFile == null){
                rootFile = context.cacheDir
            }
            val imagePath = rootFile.absolutePath+"/"+"compressCache/"+System.currentTimeMillis()+".jpg"
            val file = File(imagePath)
            val saveState = ImageUtils.save(newBitmap,file,Bitmap.CompressFormat.JPEG,true)
            val newSize = ImageUtils.getSize(file)
            LogUtils.d("saveState = "+saveState+" ---压缩后图片大小为：${newSize[0]},${newSize[1]}")
            return if (saveState) imagePath else null
        } catch (e : Exception){
            e.printStackTrace()
        }
        return null
    }
}
