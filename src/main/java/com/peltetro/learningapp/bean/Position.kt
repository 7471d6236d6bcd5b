/*
 * Gson model for a position: a numeric id, a name, and a level string read from key poLeavel.
 */
package com.peltetro.learningapp.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so the class also has a no-argument constructor.
 */
data class Position(@SerializedName("poId") var poId: Int? = null,
                    @SerializedName("poName") var poName: String? = null,
                    @SerializedName("poLeavel") var poLeavel: String? = null)
