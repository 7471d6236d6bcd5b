/*
 * Holds one optional file name, which defaults to null.
 */
package com.peltetro.learningapp.bean.file

data class FileBean(val fileName: String? = null)
