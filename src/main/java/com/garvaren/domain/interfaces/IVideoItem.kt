/*
 * Contract for items that expose a nullable video URL and an integer type.
 */
package com.garvaren.domain.interfaces

interface IVideoItem {
    var videoUrl:String?
    var type:Int
}
