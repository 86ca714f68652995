/*
 * Handed to the privacy dialog in one-key login to report UI clicks with optional details.
 */
package app.viewmodel

interface LoginReqCallBack {
    fun onUIClick(type: LoginType, uiType: String?=null, oauth: String?=null, isSelect:Boolean?=null)
}
