/*
 * Declares an empty view model that adds nothing to BaseViewModel.
 */
package com.ixtetec.ixtetec.logic.viewmodel

class MessageViewModel : BaseViewModel() {
}
