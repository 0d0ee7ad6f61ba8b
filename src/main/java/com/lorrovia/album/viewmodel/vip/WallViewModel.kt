/*
 * Subclasses AssetViewModel with no additions of its own.
 */
package com.lorrovia.album.viewmodel.vip

class WallViewModel : AssetViewModel()
