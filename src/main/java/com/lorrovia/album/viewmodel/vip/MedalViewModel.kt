/*
 * Gives its screen its own AssetViewModel subclass, adding nothing.
 */
package com.lorrovia.album.viewmodel.vip

class MedalViewModel : AssetViewModel()
