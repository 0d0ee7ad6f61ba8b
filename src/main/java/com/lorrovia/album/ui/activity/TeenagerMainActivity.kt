package com.lorrovia.album.ui.activity

import androidx.appcompat.app.AppCompatActivity

/** 青少年模式入口，仅供 SplashAdsActivity.selectGender 跳转 */
class TeenagerMainActivity : AppCompatActivity()
