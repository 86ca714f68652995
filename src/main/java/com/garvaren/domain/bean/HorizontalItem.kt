/*
 * Holds an avatar string and a name for one horizontal item.
 */
package com.garvaren.domain.bean

data class HorizontalItem(val avatar:String,val name:String)
