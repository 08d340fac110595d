/*
 * Holds the effect kinds that FirstActivity chooses between. The tests show that some open a tool
 * screen at once and others open a source dialog first.
 */
package com.DalbeNia.Photo_Editor_Neon.effect.activity;

/**
 * The editor's home screen, opened by FirstActivity's Edit card.
 */
public class HomeActivity extends BaseActivity {

    /**
     * The effects FirstActivity can open.
     */
    public enum EffectType {
        PIX_LAB_EFFECT, B_W_EFFECT, BLUR_EFFECT, NEON_EFFECT, WINGS_EFFECT, FRAME_EFFECT,
        DRIP_EFFECT, MY_PHOTOS, MOTION_EFFECT
    }
}
