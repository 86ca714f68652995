/*
 * Two-value enum telling the Invite and Collection modes apart.
 */
package app.dialog

enum class InviteCollectionType {
    Invite,
    Collection
}
