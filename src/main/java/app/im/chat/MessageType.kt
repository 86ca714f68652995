package app.im.chat

/**
 * Declaration order fixes ordinal values, so reordering changes ordinal() and compareTo results.
 */
enum class MessageType {

    TEXT,

    IMAGE,

    VOICE,

    VIDEO,

    FILE,

    CUSTOM,

    LOCATION,

    EMOJI,

    MERGER,

    GROUP_TIPS,

    UNKNOWN,
}
