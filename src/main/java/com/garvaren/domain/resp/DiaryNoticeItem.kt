/*
 * Value holder for one diary notice; only its type field is reassignable.
 */
package com.garvaren.domain.resp

data class DiaryNoticeItem(val noteId:String,var type:Int,val image:String,val createDate:Long,val agentName:String,val agentAvatar:String,val notice:String)
