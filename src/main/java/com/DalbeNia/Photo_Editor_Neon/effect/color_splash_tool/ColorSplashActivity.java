package com.DalbeNia.Photo_Editor_Neon.effect.color_splash_tool;

import com.DalbeNia.Photo_Editor_Neon.effect.activity.BaseActivity;

/**
 * The colour splash tool, opened for B_W_EFFECT.
 */
public class ColorSplashActivity extends BaseActivity {
}
