package com.DalbeNia.Photo_Editor_Neon;

import com.DalbeNia.Photo_Editor_Neon.effect.activity.BaseActivity;

/**
 * The menu screen, opened by FirstActivity's menu icon.
 */
public class Menu_Activity extends BaseActivity {
}
