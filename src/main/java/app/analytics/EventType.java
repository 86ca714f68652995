/*
 * Fixed set of event kinds; the tracker writes the constant's name as the JSON type field.
 */
package app.analytics;

/**
 * 事件类型枚举
 */
public enum EventType {

    Click,
    View,
    FlipUp,
    FlipDown,
    Browse,
    Status,
    Start,
    End,
    NetworkIssue,
    Flip,
    Confirm,
    Cancel,
    Exit,
    Failed,
    Success,
    SwipeLeft,
    Interact,
    draw
}
