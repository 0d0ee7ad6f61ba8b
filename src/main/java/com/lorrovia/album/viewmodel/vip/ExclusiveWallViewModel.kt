/*
 * Reuses AssetViewModel unchanged, adding no members.
 */
package com.lorrovia.album.viewmodel.vip

class ExclusiveWallViewModel : AssetViewModel()
