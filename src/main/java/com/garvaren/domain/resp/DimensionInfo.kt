/*
 * Pairs a string tag with a float level; both fields are reassignable.
 */
package com.garvaren.domain.resp

data class DimensionInfo(var tag:String,var level:Float)
