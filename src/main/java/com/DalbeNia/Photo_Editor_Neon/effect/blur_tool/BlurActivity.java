package com.DalbeNia.Photo_Editor_Neon.effect.blur_tool;

import com.DalbeNia.Photo_Editor_Neon.effect.activity.BaseActivity;

/**
 * The blur tool, opened for BLUR_EFFECT.
 */
public class BlurActivity extends BaseActivity {
}
