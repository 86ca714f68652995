package com.garvaren.domain.resp

import java.io.Serializable

/**
 * Serializable, so every non-null nested detail object must also be Serializable, or serializing
 * this item throws NotSerializableException. Any detail field may be null.
 */
data class MemoryItemBean(
	/** Memory identifier */
	val id: Long = 0,
	/** Memory type code */
	val memoryType: Int = 0,
	/** Memory type display name */
	val memoryTypeName: String? = null,
	/** Source record ID */
	val sourceRecordId: Long = 0,
	/** Event time */
	val eventTime: Long = 0,
	/** Heart voice detail */
	val heartVoice: HeartVoiceBean? = null,
	/** Command detail */
	val heartVoiceCommand: HeartVoiceCommand? = null,
	/** Command note */
	val commandNote: CommandNote? = null,
	/** Closeness detail */
	val closeness: ClosenessInfo? = null,
	/** Phone unlock detail */
	val phoneUnlock: PhoneUnlock? = null,
	/** Gift detail */
	val gift: GiftBean? = null
) : Serializable
