/*
 * Declares a view model with no members beyond BaseViewModel.
 */
package com.ixtetec.ixtetec.logic.viewmodel

class SportGroupCreatorPreviewViewModel : BaseViewModel()
