/*
 * A plain enum of nine login-related constants, with no data or behavior.
 */
package app.viewmodel

enum class LoginType {
    Back,
    QQ,
    WX,
    OneKeyLogin,
    PullPhoneLogin,
    PhoneLogin,
    PhoneLoginSendSMS,
    GuestLogin,
    OtherLogin
}
