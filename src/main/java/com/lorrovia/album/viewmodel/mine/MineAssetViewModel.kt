/*
 * Declares a view model with no members beyond BaseViewModel's.
 */
package com.lorrovia.album.viewmodel.mine

import com.lorrovia.album.common.base.BaseViewModel

class MineAssetViewModel : BaseViewModel()
