package com.DalbeNia.Photo_Editor_Neon.effect.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity that the app's screens extend.
 */
public class BaseActivity extends AppCompatActivity {
}
