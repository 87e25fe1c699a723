/*
 * Maps one style record from JSON with Gson, binding each property to the same-named JSON key
 * through @SerializedName. Every property is nullable, so a key that is missing from the payload
 * leaves that property null instead of failing the parse.
 */
package com.nortavo.mfayessafe.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StyleTO(

	@SerializedName("description")	val description: String?,

	@SerializedName("hasChallengeFun")	val hasChallengeFun: Boolean?,

	@SerializedName("hasDefaultFun")	val hasDefaultFun: Boolean?,

	@SerializedName("hasDualFun")	val hasDualFun: Boolean?,

	@SerializedName("hasEasyLoginFun")	val hasEasyLoginFun: Boolean?,

	@SerializedName("hasInputFun")	val hasInputFun: Boolean?,

	@SerializedName("hasPushFun")	val hasPushFun: Boolean?,

	@SerializedName("hasScanFun")	val hasScanFun: Boolean?,

	@SerializedName("id")	val id: Int?,

	@SerializedName("styleImage")	val styleImage: String?,

	@SerializedName("styleZip")	val styleZip: List<Any>?,

	@SerializedName("title")	val title: String?,

	@SerializedName("type")	val type: String?
)
