/*
 * Mutable card data where only agentUid may be null; the other strings are required.
 */
package com.garvaren.domain.resp

data class LoveCompanionCard(
    var title: String,
    var plotImage: String,
    var plotName: String,
    var agentUid: String?,
    var blurb: String
) {
}
