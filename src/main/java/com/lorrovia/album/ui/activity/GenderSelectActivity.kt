package com.lorrovia.album.ui.activity

import androidx.appcompat.app.AppCompatActivity

/** 性别选择入口，仅供 SplashAdsActivity.selectGender 跳转 */
class GenderSelectActivity : AppCompatActivity()
