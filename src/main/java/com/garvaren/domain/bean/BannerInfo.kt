/*
 * Pairs a banner image string with its actUrl string.
 */
package com.garvaren.domain.bean

data class BannerInfo(val image:String,val actUrl:String)
