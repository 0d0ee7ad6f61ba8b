/*
 * Gson model of the advertisement block in AllConfigData; all fields default to null, so a missing
 * JSON key stays null.
 */
package com.lorrovia.album.data.model.remote

/** 前置广告配置 */
data class AdData(
    val numberOfAds: Int? = null,
    val openScreenImage: String? = null,
    val imageJson: List<String>? = null,
    val progressImageJson: List<String>? = null,
    val imageAdCountJson: List<Int>? = null,
    val titleOfAds: String? = null,
    val isMinor: String? = null,
    val buttonCooldown: Int? = null,
    val floatingTrafficDownloadUrl: String? = null,
    val floatingTrafficIcon: String? = null,
    val adultPromptText: String? = null,
    val buttonSettings: List<ButtonSetting>? = null
) {
    /**
     * One button pair with its texts; enabled is an Int flag rather than a Boolean.
     */
    data class ButtonSetting(val button1Text: String? = null, val button2Text: String? = null, val enabled: Int? = null)
}
