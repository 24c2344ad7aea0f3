package com.ixtetec.ixtetec.view

/**
 * A page of the message centre (MessageFragment): comment, good and fan notifications. The centre
 * calls it when the page is shown, so the notifications it lists count as read.
 */
interface MessageFragmentListener {
    fun readAllNotifies()
}
